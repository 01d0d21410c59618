package com.bianxianmao.sdk;

/**
 * Stand-in for the BXM SDK's banner listener.
 */
public interface BDAdvanceBannerListener {
    void onDislike();

    void onAdSuccess();

    void onAdShow();

    void onAdFailed();

    void onAdClicked();
}
