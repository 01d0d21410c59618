/*
 * Shows a scene button for a slot id through the BXM SDK's BDAdvanceButtonAd, inside the container
 * given to the constructor. loadSceneButton gets or reuses an AdDspManager config, and dspAdLoad
 * builds the button only when that config names BXM. Button events are mapped to BaseAd's invoke
 * methods.
 */
package com.selroren.dsp.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.bianxianmao.sdk.BDAdvanceButtonAd;
import com.bianxianmao.sdk.BDAdvanceButtonListener;
import com.selroren.dsp.listener.ADspListener;
import com.selroren.dsp.manager.AdDspManager;
import com.selroren.dsp.model.AdPlatForm;
import com.selroren.dsp.utils.HttpUtils;
import com.selroren.madsdk.util.Log;
import com.selroren.madsdk.view.AdView;

/**
 * Scene button shown through BDAdvanceButtonAd inside the given container. Only the BXM platform
 * loads anything.
 */
public class SceneButtonView extends BaseAd {
    private static final String TAG = "SceneButtonView";

    ViewGroup container;
    Object sceneButton;

    /**
     * @param sid 代码位标识
     */
    public void loadSceneButton(String sid) {
        this.sid = sid;
        // super.loadAd runs before the config lookup, so it runs even when the lookup then fails.
        super.loadAd();
        if (adDspManager == null || adDspManager.overdue()) {
            Log.d("new config");
            // The manager type is "banner" here too. A missing or overdue manager is replaced;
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
    public SceneButtonView(Activity activity, ViewGroup container, ADspListener adDspListener) {
        this.context = activity;
        this.container = container;
        this.adDspListener = adDspListener;
        // Width and height are set here but are not passed to the button ad.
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
        sceneButton = new BDAdvanceButtonAd(context, container, adDspConfig.ad_id);
        ((BDAdvanceButtonAd) sceneButton).setBdAdvanceButtonListener(new BDAdvanceButtonListener() {
            @Override
            public void onActivityClosed() {

                // onActivityClosed is the only callback that leads to invokeClose.
                invokeClose();
            }

            @Override
            public void onAdShow() {
                // Ready is reported only together with show; this listener has no separate success
                // callback.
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
        // Event "9" is reported after the listener is attached and just before the load call.
        HttpUtils.reportEvent(context, "9", adDspConfig);

        ((BDAdvanceButtonAd) sceneButton).loadAd();
    }



    /**
     * This view has no MH loading; the override is empty.
     */
    @Override
    public void mhAdLoad(int type) {

    }
}
