/*
 * One shared Retrofit instance, created when the class is first loaded and based on
 * Constant.OPEN_PLATFORM_URL; cerate returns proxies for interfaces such as RequestService or
 * FileUploadService.
 */
package com.eldero.android.utils.httputils;

import android.os.Handler;
import android.os.Looper;

import com.eldero.android.utils.Constant;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** The JS-SDK's Retrofit: answers as plain strings, callbacks on the main thread. */
public class RetrofitWrapper {

    public static final RetrofitWrapper intance = new RetrofitWrapper();

    private final Retrofit retrofit;

    private RetrofitWrapper() {
        Handler main = new Handler(Looper.getMainLooper());
        // The base URL is read once, here, so OPEN_PLATFORM_URL must hold a valid URL before
        // intance is first touched. Retrofit's builder rejects one that does not parse.
        retrofit = new Retrofit.Builder().baseUrl(Constant.OPEN_PLATFORM_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(main::post)
                .build();
    }

    public <T> T cerate(Class<T> service) {
        return retrofit.create(service);
    }
}
