package com.bradatia.gita365.service;

import rx.Observable;

/**
 * The screen that UserPresenter loads the user's data for: it builds the requests and takes the
 * results on the main thread.
 */
public interface UserViewInterface {

    Observable<String> getUserData();

    Observable<String> getUserPushToken();

    void onUsers(String json);

    void onError(String message);

    void onCompleted();
}
