/*
 * Adds per-view callbacks to ADspListener: the loaded batch arrives as one list, then each wrapper
 * reports its own render, show, click and close.
 */
package com.selroren.dsp.listener;

import com.selroren.dsp.widget.DspNativeExpressAdView;

import java.util.List;

/**
 * 原生模板广告回调，每个广告包在一个 DspNativeExpressAdView 里
 */
public interface NativeExpressListener extends ADspListener {
    void onAdViewLoaded(List<DspNativeExpressAdView> views);

    void onRenderFail(DspNativeExpressAdView view);

    void onRenderSuccess(DspNativeExpressAdView view);

    void onAdViewShow(DspNativeExpressAdView view);

    void onAdViewClick(DspNativeExpressAdView view);

    void onAdViewClose(DspNativeExpressAdView view);
}
