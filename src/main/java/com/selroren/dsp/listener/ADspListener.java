/*
 * Callbacks from one ad to the app: ready, show, click, close, a per-platform error and final
 * failure.
 */
package com.selroren.dsp.listener;

/**
 * 广告回调
 */
public interface ADspListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    // 最终加载失败
    void onAdFailed(String msg);

    // 某个平台出错，之后可能换下一个配置
    void onAdError(String msg);
}
