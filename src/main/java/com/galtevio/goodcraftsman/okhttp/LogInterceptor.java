package com.galtevio.goodcraftsman.okhttp;

import com.galtevio.goodcraftsman.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request with its method and url, and the response code and time taken; the bodies
 * are left untouched.
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.logDebug(TAG, "--> " + request.method() + " " + request.url());
        // nanoTime, not the wall clock, so a clock change does not skew the time taken.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtils.logDebug(TAG, "<-- failed " + request.url() + " : " + e);
            // Rethrown after logging, so the caller still sees the failure.
            throw e;
        }
        // Nanoseconds to whole milliseconds; 2,500,000 ns logs as 2ms.
        long ms = (System.nanoTime() - start) / 1000000;
        LogUtils.logDebug(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
        return response;
    }
}
