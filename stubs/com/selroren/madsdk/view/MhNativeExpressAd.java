package com.selroren.madsdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

/**
 * Stand-in for the MH SDK's native express ad: an empty ad id gets onAdFailed, any
 * other one ad view; type 1 is a SAAS ad.
 */
public class MhNativeExpressAd {
    private final Context context;
    private final String adId;
    private final NativeExpressListener listener;
    private AdView adView;

    public MhNativeExpressAd(Context context, String adId, NativeExpressListener listener) {
        this.context = context;
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd(final int width, final int height, final int type) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onAdFailed("mh no ad");
                return;
            }
            adView = new AdView(context, type == 1 ? "SAAS ad" : "MH ad", listener);
            adView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            listener.onAdReady();
        });
    }

    public AdView getAdView() {
        return adView;
    }

    public interface NativeExpressListener {
        void onAdReady();

        void onAdShow();

        void onAdClick();

        void onAdFailed(String msg);

        void onAdClose();
    }
}
