/*
 * Builds Retrofit services on the base endpoint, which Api.url replaces entirely with the server
 * property when that property is set.
 */
package com.taltanix.daijia.consumer.nanhangyueche.app;

import retrofit.RestAdapter;

public class RetrofitUtils {
    private static final String ENDPOINT = "http://api-a.example";

    public static <T> T create(Class<T> service) {
        return new RestAdapter.Builder().setEndpoint(Api.url(ENDPOINT)).build().create(service);
    }
}
