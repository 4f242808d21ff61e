package com.bradatia.gita365.application;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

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
        // The push services post from their worker thread; the subscribers touch views, so each
        // post is handed to them on the main thread.
        mEventBus = new Bus() {
            @Override
            public void post(final Object event) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    super.post(event);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            post(event);
                        }
                    });
                }
            }
        };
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
