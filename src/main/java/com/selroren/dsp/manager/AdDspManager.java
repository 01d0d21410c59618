/*
 * Holds the ordered config list for one sid and type, and walks it when an ad fails. preLoad
 * fetches the list on a new thread. On the main looper it then replaces configs, stamps fetchTime,
 * resets to the first entry and calls back into the BaseAd. When that ad fails on one platform,
 * onAdNextConfig moves to the next entry or reports final failure. duplicateAdConfig starts the
 * walk over.
 */
package com.selroren.dsp.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selroren.dsp.config.AdConstant;
import com.selroren.dsp.listener.ADspListener;
import com.selroren.dsp.model.AdDspConfig;
import com.selroren.dsp.utils.HttpUtils;
import com.selroren.dsp.view.BaseAd;
import com.selroren.madsdk.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 拉取代码位的配置列表，失败时按顺序换下一个配置
 */
public class AdDspManager {
    private static final String TAG = "AdDspManager";

    private final String sid;
    private final String type;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<AdDspConfig> configs = new ArrayList<>();
    private int index;
    private long fetchTime;
    /**
     * Holds seconds, taken from the server's expire field; it stays unchanged when the fetch
     * throws before the field is read.
     */
    private volatile long expire;
    private BaseAd ad;
    public AdDspConfig adDspConfig;

    public AdDspManager(Context context, String sid, String type) {
        this.sid = sid;
        this.type = type;
    }

    /** 后台拉取配置，回到主线程后用第一个配置加载 */
    public void preLoad(final BaseAd ad) {
        this.ad = ad;
        new Thread(() -> {
            // A fetch or parse failure keeps whatever configs were added before the exception; a
            // failure before the loop leaves the list empty, which ends in invokeFail.
            final List<AdDspConfig> list = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(HttpUtils.request(AdConstant.ad_config_url
                        + "?sid=" + URLEncoder.encode(sid, "UTF-8") + "&type=" + type, null));
                JSONArray array = json.getJSONArray("configs");
                for (int i = 0; i < array.length(); i++) {
                    list.add(new AdDspConfig(array.getJSONObject(i)));
                }
                expire = json.optLong("expire");
            } catch (Exception e) {
                Log.d(TAG, "config failed", sid, e);
            }
            mainHandler.post(() -> {
                configs = list;
                fetchTime = System.currentTimeMillis();
                duplicateAdConfig();
                if (adDspConfig == null) {
                    ad.invokeFail("has no config");
                } else {
                    ad.configSuccess(adDspConfig);
                }
            });
        }).start();
    }

    /** 缓存的配置是否已过期 */
    public boolean overdue() {
        // expire is in seconds: with expire 60, this turns true 60000 ms after fetchTime, and with
        // expire 0 it is always true.
        return System.currentTimeMillis() - fetchTime >= expire * 1000;
    }

    /** 从第一个配置重新开始 */
    public void duplicateAdConfig() {
        index = 0;
        adDspConfig = configs.isEmpty() ? null : configs.get(0);
    }

    /** 换下一个配置加载；没有了则回调最终失败 */
    public void onAdNextConfig(final String error, final ADspListener listener, Handler handler) {
        // Uses pre-increment: with two configs and index 0, the first call loads configs[1], and
        // the second reaches 2 and reports final failure with the given error. Needs preLoad to
        // have set ad.
        if (++index < configs.size()) {
            final AdDspConfig next = adDspConfig = configs.get(index);
            handler.post(() -> ad.configSuccess(next));
        } else {
            handler.post(() -> listener.onAdFailed(error));
        }
    }
}
