/*
 * Sends every report through one single-thread executor, so reports leave in submission order, off
 * the caller's thread, and a failure is only logged. Each report is a JSON body with one key and
 * value plus the config's platform number, app_id, ad_id and, when given, the material. request is
 * the shared blocking call, which the config fetch also uses directly for its GET.
 */
package com.selroren.dsp.utils;

import android.content.Context;

import com.selroren.dsp.config.AdConstant;
import com.selroren.dsp.model.AdDspConfig;
import com.selroren.madsdk.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与 DSP 服务端通信：拉取配置、上报事件与素材
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** 上报事件：9 请求，10 填充，1 展示，0 点击 */
    public static void reportEvent(Context context, String event, AdDspConfig adDspConfig) {
        reportEvent(context, event, adDspConfig, null);
    }

    public static void reportEvent(Context context, String event, AdDspConfig adDspConfig, JSONObject material) {
        // The event stays a string, so it appears quoted in the body, while uploadAd's type is an
        // int and does not.
        post(AdConstant.ad_event_url, "event", event, adDspConfig, material);
    }

    /** 上报素材：1 渲染，2 点击，3 安装完成 */
    public static void uploadAd(Context context, AdDspConfig adDspConfig, String url, JSONObject material, int type) {
        post(url, "type", type, adDspConfig, material);
    }

    private static void post(String url, String key, Object value, AdDspConfig config, JSONObject material) {
        executor.execute(() -> {
            try {
                // putOpt leaves material out when it is null; a null config throws inside the task
                // and is logged like a network error.
                request(url, new JSONObject().put(key, value).put("platform", config.adPlatForm.getValue())
                        .put("app_id", config.app_id).put("ad_id", config.ad_id).putOpt("material", material).toString());
            } catch (Exception e) {
                Log.d(TAG, "post failed", url, e);
            }
        });
    }

    /** body 为 null 时 GET，否则 POST JSON；返回响应内容 */
    public static String request(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        // Any status other than 200 throws with its code, so a 204 also counts as a failure.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("http " + conn.getResponseCode());
        }
        try (Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole stream one token; hasNext guards an empty body, on
            // which next would throw.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }
}
