/*
 * Guards TTAdSdk.init with a synchronized static flag so repeated init calls run it once; get
 * reads the manager from TTAdSdk without that check.
 */
package com.selroren.dsp.manager;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲 SDK 只初始化一次
 */
public class MhAdManagerHolder {
    private static boolean sInit;

    public static synchronized void init(Context context, String appId) {
        if (!sInit) {
            TTAdSdk.init(context, appId);
            sInit = true;
        }
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
