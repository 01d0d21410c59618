package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the TT SDK's entry: init makes the ad manager.
 */
public class TTAdSdk {
    private static TTAdManager adManager;

    public static void init(Context context, String appId) {
        adManager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
