/*
 * Builds the single Retrofit service once, when the class is first loaded, and hands it out
 * through getService. The OkHttp client runs HeaderInterceptor before LoggingInterceptor, so the
 * log shows the request as it is actually sent.
 */
package com.velnedor.meetchat.dating.common.api;

import com.velnedor.meetchat.dating.util.DebugUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ApiClient {

    /**
     * This field must stay above the static block, because static initializers run in textual
     * order; placed below it, the field would still be null when the base URL is built.
     */
    public static final String BASE_URL = resolveBaseUrl();

    private static Api service;

    static {

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .connectTimeout(20, TimeUnit.SECONDS).build();
        service = new Retrofit.Builder()
                .baseUrl(BASE_URL + "api/v2/method/")
                .client(client)
                .addCallAdapterFactory(new DataCallAdapterFactory())
                .addConverterFactory(new JsonConverterFactory())
                .build()
                .create(Api.class);
    }

    public static Api getService() {
        return service;
    }

    /**
     * The returned host must end with "/" so that appending "api/v2/method/" yields a base URL
     * Retrofit accepts.
     */
    private static String resolveBaseUrl() {
        if (DebugUtils.isDebug()) {
            if (DebugUtils.isDebug()) {
                return DebugUtils.getDebugBaseUrl();
            } else {
                return "http://10.30.111.21/";
            }
        } else {

            return "https://api.service.example/";

        }
    }
}
