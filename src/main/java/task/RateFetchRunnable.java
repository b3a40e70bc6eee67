package task;

import android.os.Handler;

import java.io.IOException;

import logging.Logger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the exchange-rate JSON from the rates address on a worker thread and hands the body to
 * the handler as message 1. A failed fetch sends nothing, so the page keeps the rates it has.
 */
public final class RateFetchRunnable implements Runnable {
    public final Handler handler;
    public final String url;

    public RateFetchRunnable(Handler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        // execute() blocks until the response arrives, so run() must not be on the main thread;
        // try-with-resources closes the response on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Only a successful response with a body is sent on; anything else sends nothing, and
            // the page keeps its current rates.
            if (response.isSuccessful() && response.body() != null) {
                // string() reads the whole body here on the worker thread, so the handler receives
                // finished text.
                handler.sendMessage(handler.obtainMessage(1, response.body().string()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.tag("MoneyConvert接收汇率信息").log("汇率获取失败");
        }
    }
}
