package com.taltanix.daijia.consumer.nanhangyueche.rxmvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps a presenter's subscriptions together.
 */
public class RxManager {
    /**
     * clear, not unsubscribe, is used so the composite keeps accepting subscriptions afterwards.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Unsubscribes every subscription added so far; the manager can still take new ones.
     */
    public void clear() {
        subscriptions.clear();
    }
}
