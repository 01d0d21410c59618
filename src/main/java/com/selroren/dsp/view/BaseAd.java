/*
 * Base for each ad type. The manager hands it a config through configSuccess, which stores the
 * config and calls the subclass's dspAdLoad. The invoke methods forward outcomes to adDspListener
 * on the caller's thread. register handles the install step of download ads by watching for the
 * ad's package.
 */
package com.selroren.dsp.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.selroren.dsp.config.AdConstant;
import com.selroren.dsp.listener.ADspListener;
import com.selroren.dsp.manager.AdDspManager;
import com.selroren.dsp.model.AdDspConfig;
import com.selroren.dsp.utils.HttpUtils;
import com.selroren.madsdk.util.Log;

import org.json.JSONObject;

/**
 * 广告基类：保存代码位、配置与监听器，并把回调转给 ADspListener
 */
public abstract class BaseAd {
    private static final String TAG = "BaseAd";

    protected Activity context;
    protected String sid;
    protected int adWidth, adHeight;
    protected AdDspManager adDspManager;
    protected AdDspConfig adDspConfig;
    /**
     * Every invoke method dereferences it, so it must be set before any outcome is reported.
     */
    protected ADspListener adDspListener;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected JSONObject gMaterialJson;

    public void loadAd() {
        Log.d(TAG, "loadAd", sid);
    }

    /** 配置拉取成功，按该配置加载广告 */
    public void configSuccess(AdDspConfig adDspConfig) {
        this.adDspConfig = adDspConfig;
        dspAdLoad();
    }

    public abstract void dspAdLoad();

    public abstract void mhAdLoad(int type);

    public void invokeReady() {
        adDspListener.onAdReady();
    }

    public void invokeShow() {
        adDspListener.onAdShow();
    }

    public void invokeClick() {
        adDspListener.onAdClick();
    }

    public void invokeClose() {
        adDspListener.onAdClose();
    }

    /**
     * Uses the same message AdDspManager sends when no config came back.
     */
    public void invokeFail() {
        invokeFail("has no config");
    }

    public void invokeFail(String msg) {
        adDspListener.onAdFailed(msg);
    }

    public void invokeAdError(String msg) {
        adDspListener.onAdError(msg);
    }

    /** 下载类广告点击后应用未安装：等待该包安装完成，上报 type 3 */
    public void register() {
        // Material and config are captured now, so a later config switch does not change what the
        // install report carries; gMaterialJson must be non-null.
        final JSONObject material = gMaterialJson;
        final AdDspConfig config = adDspConfig;
        final String pkgName = material.optString("pkg_name", "");
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The data URI has the form package:name, so its scheme-specific part is the bare
                // name; other installs are ignored and the receiver stays registered.
                if (!pkgName.equals(intent.getData().getSchemeSpecificPart())) {
                    return;
                }
                Log.d(TAG, "installed", pkgName);
                HttpUtils.uploadAd(ctx, config, AdConstant.ad_census_url, material, 3);
                // Unregisters after the first matching install, so each register call reports type
                // 3 at most once.
                context.unregisterReceiver(this);
            }
        }, filter);
    }
}
