/*
 * getNews asks the app-wide component's UserService for the news call, runs it on the RxJava io
 * scheduler and delivers on Android's main thread, passing the parsed NewsData to the caller's
 * NewsInterface.
 */
package com.bradatia.gita365.service;

import android.content.Context;

import com.bradatia.gita365.common.LogUtil;
import com.bradatia.gita365.application.GitaApp;
import com.bradatia.gita365.model.news.NewsData;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fetches the news list from the app server off the main thread and hands it on on the main
 * thread; a failure is only logged.
 */
public class NewsService {

    /**
     * Used only to reach the GitaApp application object and its component.
     */
    private final Context context;

    public NewsService(Context context) {
        this.context = context;
    }

    public void getNews(final NewsInterface newsInterface) {
        ((GitaApp) context.getApplicationContext()).getApiComponent().userService().getNews()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NewsData>() {
                    @Override
                    public void call(NewsData newsData) {
                        // A CloneNotSupportedException from the callback is printed here rather
                        // than passed on, so it never reaches the error handler below.
                        try {
                            newsInterface.onCompleted(newsData);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network and parsing failures end here; the caller gets no callback at
                        // all.
                        LogUtil.LOGD("NewsService", "news not loaded: " + throwable);
                    }
                });
    }
}
