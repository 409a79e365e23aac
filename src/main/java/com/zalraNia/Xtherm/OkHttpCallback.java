package com.zalraNia.Xtherm;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Keeps the body of the reply in result and hands it to onFinish.
 */
public class OkHttpCallback implements Callback {
    protected String result;

    @Override
    public void onResponse(Call call, okhttp3.Response response) throws IOException {
        result = response.body() != null ? response.body().string() : null;
        onFinish(result, null);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onFinish(null, e.toString());
    }

    public void onFinish(String result, String onFailureResult) {
    }
}
