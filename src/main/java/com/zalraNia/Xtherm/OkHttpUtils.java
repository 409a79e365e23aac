/*
 * Sends asynchronous GET requests through one shared OkHttpClient. OkHttp delivers the callback on
 * its own background thread, not the main thread.
 */
package com.zalraNia.Xtherm;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void get(String url, OkHttpCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
