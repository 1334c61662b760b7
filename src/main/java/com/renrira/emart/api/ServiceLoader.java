/*
 * Builds one shared Retrofit instance, backed by an OkHttp client with fixed timeouts and a Gson
 * converter, and hands out service proxies created from it.
 */
package com.renrira.emart.api;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class ServiceLoader {
    private static OkHttpClient client = new OkHttpClient();
    public static Retrofit retrofit_2;
    /**
     * The store's address; the "emart.base_url" system property points runs and tests elsewhere.
     */
    private static String BASE_URL = System.getProperty("emart.base_url", "https://store.example/rest/");

    static {
        // Timeouts are set on the shared client before the Retrofit build wraps it.
        client.setConnectTimeout(59, TimeUnit.SECONDS);
        client.setReadTimeout(59, TimeUnit.SECONDS);
        client.setWriteTimeout(59, TimeUnit.SECONDS);
        retrofit_2 = new Retrofit.Builder().
                baseUrl(BASE_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    @SuppressWarnings("unchecked")
    public static <X> X createService(Class serviceClass) {
        // The result type is inferred from the caller's assignment, so a mismatch with
        // serviceClass fails with ClassCastException at the caller.
        return (X) retrofit_2.create(serviceClass);
    }
}
