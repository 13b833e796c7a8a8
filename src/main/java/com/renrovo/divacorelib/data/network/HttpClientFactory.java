/*
 * Builds OkHttp client builders that already carry an HttpLoggingInterceptor set to BASIC, which
 * logs request and response lines without headers or bodies. Callers can add more settings to the
 * builder before building the client.
 */
package com.renrovo.divacorelib.data.network;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientFactory {

    public Interceptor createLoggingInterceptor(HttpLoggingInterceptor.Level level) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(level);
        return interceptor;
    }

    public OkHttpClient.Builder createClientBuilder() {
        return new OkHttpClient.Builder().addInterceptor(createLoggingInterceptor(HttpLoggingInterceptor.Level.BASIC));
    }
}
