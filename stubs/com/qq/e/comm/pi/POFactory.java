package com.qq.e.comm.pi;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerDelegate;
import com.qq.e.ads.nativ.ADSize;

import java.util.Map;

/**
 * Stand-in for the GDT core's plug-in factory: makes the unified banner's delegate.
 */
public class POFactory {
    public UnifiedBannerDelegate getUnifiedBannerViewDelegate(ViewGroup banner, Context context, String posId,
                                                              ADSize adSize, Map<String, String> options) {
        return new UnifiedBannerDelegate(context, posId);
    }
}
