package com.bradatia.gita365.base;

import com.bradatia.gita365.service.UserViewInterface;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs the view's user requests off the main thread and hands their results back on it.
 */
public class UserPresenter {

    private final UserViewInterface mView;
    private CompositeSubscription mSubscriptions;

    public UserPresenter(UserViewInterface view) {
        mView = view;
    }

    public void onCreate() {
        mSubscriptions = new CompositeSubscription();
    }

    public void onResume() {
        // Requests start only from fetchUsers and getUserPushToken, so none waits to be resumed.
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
        Subscription subscription = request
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
        mSubscriptions.add(subscription);
    }
}
