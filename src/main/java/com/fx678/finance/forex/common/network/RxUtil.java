package com.fx678.finance.forex.common.network;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Convenience methods to making RxJava less verbose.
 */
public class RxUtil {

    /**
     * Subscribes on a background scheduler and observes on the main thread.
     *
     * @param observable The observable to subscribe to.
     * @param subscriber The subscriber receiving the results.
     * @return The subscription.
     */
    public static  <T> Subscription subscribe2(
            final Observable<T> observable,
            final Subscriber<T> subscriber
    ) {
        // Work runs on a background scheduler and results arrive on the Android main thread;
        // dispose of the returned subscription to stop the callbacks.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
