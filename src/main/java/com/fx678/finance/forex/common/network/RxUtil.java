package com.fx678.finance.forex.common.network;

import rx.d_2;
import rx.j_2;
import rx.k;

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
    public static  <T> k subscribe2(
            final d_2<T> observable,
            final j_2<T> subscriber
    ) {
        // Work runs on a background scheduler and results arrive on the Android main thread;
        // dispose of the returned subscription to stop the callbacks.
        return observable
                .subscribeOn(rx.g.a_2.d())
                .observeOn(rx.a.b.a_2.a())
                .subscribe(subscriber);
    }
}
