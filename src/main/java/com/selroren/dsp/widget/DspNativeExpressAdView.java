/*
 * Wraps one platform's native ad so the app handles a single view type. Each setChild overload
 * stores the platform object and adds its view as this layout's child, which the tests reach as
 * child 0. render then dispatches on the stored type.
 */
package com.selroren.dsp.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.selroren.dsp.listener.NativeExpressListener;
import com.selroren.dsp.utils.HttpUtils;
import com.selroren.dsp.view.NativeExpressAd;
import com.selroren.madsdk.view.MhNativeExpressAd;

/**
 * 包裹各平台原生模板广告的视图，应用把它放进 AdViewContainer
 */
public class DspNativeExpressAdView extends FrameLayout {
    private final NativeExpressAd nativeExpressAd;
    /**
     * Holds a NativeExpressADView, MhNativeExpressAd or TTNativeExpressAd; render tells them apart
     * with instanceof.
     */
    private Object child;

    public DspNativeExpressAdView(Context context, NativeExpressAd nativeExpressAd) {
        super(context);
        this.nativeExpressAd = nativeExpressAd;
    }

    public void setChild(NativeExpressADView adView) {
        child = adView;
        addView(adView);
    }

    public void setChild(MhNativeExpressAd ad) {
        child = ad;
        addView(ad.getAdView());
    }

    /** 穿山甲的回调由这里转给 NativeExpressListener */
    public void setChild(TTNativeExpressAd ad) {
        child = ad;
        addView(ad.getExpressAdView());
        // Read once here, so the listener present when the ad is set receives all of its
        // callbacks.
        final NativeExpressListener listener = nativeExpressAd.getNativeExpressListener();
        ad.setInteractionListener(new TTNativeExpressAd.InteractionListener() {
            @Override
            public void onRenderSuccess(View view) {
                listener.onRenderSuccess(DspNativeExpressAdView.this);
            }

            @Override
            public void onRenderFail(View view, String msg) {
                // Drops the failure message; the listener only receives this wrapper.
                listener.onRenderFail(DspNativeExpressAdView.this);
            }

            @Override
            public void onAdShow(View view) {
                // Event 1 is a show and event 0 a click, each reported before the app's callback
                // runs.
                HttpUtils.reportEvent(nativeExpressAd.getContext(), "1", nativeExpressAd.getAdDspConfig());
                listener.onAdViewShow(DspNativeExpressAdView.this);
            }

            @Override
            public void onAdClicked(View view) {
                HttpUtils.reportEvent(nativeExpressAd.getContext(), "0", nativeExpressAd.getAdDspConfig());
                listener.onAdViewClick(DspNativeExpressAdView.this);
            }
        });
    }

    /** 渲染广点通或穿山甲广告 */
    public void render() {
        // An MhNativeExpressAd child fails both checks, so render does nothing for it.
        if (child instanceof NativeExpressADView) {
            ((NativeExpressADView) child).render();
        } else if (child instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) child).render();
        }
    }
}
