package com.taltanix.daijia.consumer.nanhangyueche.http;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps the reply: code 0 passes data on (null included), any other code becomes onError with
 * the server's message. Threads are chosen by the callers.
 */
public class RxSchedulers {

    public static <T> Observable.Transformer<HttpResult<T>, T> sTransformer() {
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> observable) {
                // flatMap lets a failing code end the stream with onError instead of emitting a
                // value.
                return observable.flatMap(new Func1<HttpResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpResult<T> result) {
                        // Only code 0 counts as success; a null data is still emitted.
                        if (result.code == 0) {
                            return Observable.just(result.data);
                        }
                        return Observable.error(new RuntimeException(result.message));
                    }
                });
            }
        };
    }

    /**
     * Same unwrapping, typed for list replies so callers need not spell the type argument.
     */
    public static <T> Observable.Transformer<HttpResult<List<T>>, List<T>> sTransformer2() {
        return RxSchedulers.<List<T>>sTransformer();
    }
}
