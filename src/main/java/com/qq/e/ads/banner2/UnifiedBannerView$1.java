package com.qq.e.ads.banner2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.pi.POFactory;

import java.util.Map;

/**
 * Starts the GDT core off the main thread, then sets up the banner on the main looper.
 */
class UnifiedBannerView$1 implements Runnable {
    final UnifiedBannerView outer;
    final Context context;
    final String posId;
    final ADSize adSize;
    final Map<String, String> options;
    final UnifiedBannerADListener listener;

    UnifiedBannerView$1(UnifiedBannerView outer, Context context, String posId, ADSize adSize,
                        Map<String, String> options, UnifiedBannerADListener listener) {
        this.outer = outer;
        this.context = context;
        this.posId = posId;
        this.adSize = adSize;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new UnifiedBannerView$1$1(this, new POFactory()));
    }
}
