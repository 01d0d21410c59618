package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT SDK's unified banner listener.
 */
public interface UnifiedBannerADListener {
    void onADReceive();

    void onNoAD(AdError error);
}
