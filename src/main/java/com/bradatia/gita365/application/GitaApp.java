package com.bradatia.gita365.application;

import android.app.Application;

import com.bradatia.gita365.R;
import com.bradatia.gita365.common.Utils;
import com.bradatia.gita365.dependencies.ApiComponent;
import com.bradatia.gita365.dependencies.DaggerApiComponent;
import com.bradatia.gita365.dependencies.NetworkModule;
import com.squareup.otto.Bus;

/**
 * The application: holds the event bus that the push services post on and the component that
 * injects the server API into the home screen.
 */
public class GitaApp extends Application {

    private static GitaApp mInstance;
    private static Bus mEventBus;
    private ApiComponent mApiComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        mEventBus = new Bus();
        mApiComponent = DaggerApiComponent.builder().networkModule(new NetworkModule()).build();
        // The screens compare the stored language with "ENGLISH"; a first start shows English.
        if (Utils.isEmpty(Utils.getPref(this, getString(R.string.language)))) {
            Utils.savePref(this, getString(R.string.language), "ENGLISH");
        }
    }

    public static GitaApp getInstance() {
        return mInstance;
    }

    public static Bus getEventBus() {
        return mEventBus;
    }

    public ApiComponent getApiComponent() {
        return mApiComponent;
    }
}
