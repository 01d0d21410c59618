/*
 * Shows a scene banner for a slot id through the BXM SDK's BDAdvanceBannerAd, inside the container
 * given to the constructor. loadSceneBanner gets or reuses an AdDspManager config, and dspAdLoad
 * builds the banner only when that config names BXM. Banner events are mapped to BaseAd's invoke
 * methods, and destroy releases the SDK object.
 */
package com.selroren.dsp.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bianxianmao.sdk.BDAdvanceBannerAd;
import com.bianxianmao.sdk.BDAdvanceBannerListener;
import com.selroren.dsp.listener.ADspListener;
import com.selroren.dsp.manager.AdDspManager;
import com.selroren.dsp.model.AdPlatForm;
import com.selroren.dsp.utils.HttpUtils;
import com.selroren.madsdk.util.Log;
import com.selroren.madsdk.view.AdView;

/**
 * Scene banner shown through BDAdvanceBannerAd inside the given container. Only the BXM platform
 * loads anything.
 */
public class SceneBannerView extends BaseAd {
    private static final String TAG = "SceneBannerView";

    ViewGroup container;
    Object sceneBanner;

    /**
     * @param sid 代码位标识
     */
    public void loadSceneBanner(String sid) {
        this.sid = sid;
        // super.loadAd runs before the config lookup, so it runs even when the lookup then fails.
        super.loadAd();
        if (adDspManager == null || adDspManager.overdue()) {
            Log.d("new config");
            // The manager is created with type "banner". A missing or overdue one is replaced;
            // otherwise its config is duplicated and used at once.
            adDspManager = new AdDspManager(context, sid, "banner");
            adDspManager.preLoad(this);
        } else {
            adDspManager.duplicateAdConfig();
            if (adDspManager.adDspConfig != null) {
                configSuccess(adDspConfig);
            } else {
                invokeFail("has no config");
            }
        }
    }


    /**
     * 构造函数
     *
     * @param activity  主窗口
     * @param container
     */
    public SceneBannerView(Activity activity, ViewGroup container, ADspListener adDspListener) {
        this.context = activity;
        this.container = container;
        this.adDspListener = adDspListener;
        // These 640 by 100 values are passed to setCsjAcceptedSize when the banner is built.
        adWidth = 640;
        adHeight = 100;
        try {
            AdView.preLoad(context);
        } catch (Exception e) {
        }
    }

    /**
     * 加载配置
     */
    @Override
    public void dspAdLoad() {
        if (adDspConfig == null) {
            invokeFail();
            return;
        }
        int platform = adDspConfig.adPlatForm.getValue();
        Log.d(TAG, "value", platform);

        // Any platform other than BXM falls through with no load and no failure callback.
        if (platform == AdPlatForm.BXM.getValue()) {
            Log.d(TAG, "bxm way");
            bxmAdLoad();
        }


    }

    private void bxmAdLoad() {
        sceneBanner = new BDAdvanceBannerAd(context, container, adDspConfig.ad_id);
        ((BDAdvanceBannerAd) sceneBanner).setCsjAcceptedSize(adWidth, adHeight);

        ((BDAdvanceBannerAd) sceneBanner).setBDAdvanceBannerListener(new BDAdvanceBannerListener() {
            @Override
            public void onDislike() {
                // A dislike hides the container; no close is reported to the listener.
                container.setVisibility(View.GONE);

            }

            @Override
            public void onAdSuccess() {
                invokeReady();
            }

            @Override
            public void onAdShow() {

                // invokeReady is called on both success and show, so a listener can receive it
                // twice for one banner.
                invokeReady();
                invokeShow();
            }

            @Override
            public void onAdFailed() {
                invokeAdError("bxm 广告加载失败 ");
                invokeFail("广告加载失败 ");
            }

            @Override
            public void onAdClicked() {
                invokeClick();
            }
        });
        HttpUtils.reportEvent(context, "9", adDspConfig);

        ((BDAdvanceBannerAd) sceneBanner).loadAD();
    }

    /**
     * 销毁方法
     */
    public void destroy() {
        // Does nothing until bxmAdLoad has built the banner.
        if (!(sceneBanner instanceof BDAdvanceBannerAd)) {
            return;
        }
        ((BDAdvanceBannerAd) sceneBanner).destroy();
    }




    /**
     * This view has no MH loading; the override is empty.
     */
    @Override
    public void mhAdLoad(int type) {

    }
}
