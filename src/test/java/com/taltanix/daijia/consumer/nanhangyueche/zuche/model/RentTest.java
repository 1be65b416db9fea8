package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.taltanix.daijia.consumer.nanhangyueche.ServerTest;
import com.taltanix.daijia.consumer.nanhangyueche.exception.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * Runs a rental call to its end as a screen would: subscribed, with the main looper idled until
 * onCompleted or onError.
 */
abstract class RentTest extends ServerTest {
    /**
     * Set by the last call only; values() clears it first.
     */
    private Throwable failure;

    /** What the call emitted, each checked to arrive on the main thread. */
    <T> List<T> values(Observable<T> call) {
        final List<T> values = new ArrayList<>();
        // The array lets the observer mark completion from inside the anonymous class.
        final boolean[] done = new boolean[1];
        failure = null;
        call.subscribe(new Observer<T>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                failure = e;
                done[0] = true;
            }

            @Override
            public void onNext(T value) {
                // Screens update views from onNext, so every value must arrive on the main thread.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                values.add(value);
            }
        });
        // Idles the main looper until the call ends in onCompleted or onError.
        waitFor(() -> done[0]);
        return values;
    }

    <T> T one(Observable<T> call) {
        List<T> values = values(call);
        if (failure != null) {
            // Fails the test with the call's error as its cause. If nothing was emitted, get(0)
            // throws instead.
            throw new AssertionError(failure);
        }
        return values.get(0);
    }

    /** The message a screen shows for the call's error. */
    String error(Observable<?> call) {
        values(call);
        // The call must fail; the message is the one ExceptionUtil gives a screen.
        assertNotNull(failure);
        return ExceptionUtil.message(failure);
    }
}
