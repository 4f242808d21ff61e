package com.bradatia.gita365.base;

import com.bradatia.gita365.service.UserViewInterface;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the view's user requests off the main thread and hands their results back on it.
 */
public class UserPresenter {

    private final UserViewInterface mView;

    public UserPresenter(UserViewInterface view) {
        mView = view;
    }

    /**
     * Nothing to set up or resume: each request starts from fetchUsers or getUserPushToken and
     * ends with its result.
     */
    public void onCreate() {
    }

    public void onResume() {
    }

    public void fetchUsers() {
        load(mView.getUserData());
    }

    /**
     * Sends the stored push token with the user's data and takes the same answer as fetchUsers.
     */
    public void getUserPushToken() {
        load(mView.getUserPushToken());
    }

    private void load(Observable<String> request) {
        request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        mView.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(String json) {
                        mView.onUsers(json);
                    }
                });
    }
}
