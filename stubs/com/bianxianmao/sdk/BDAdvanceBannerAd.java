package com.bianxianmao.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the BXM SDK's banner: a purple placeholder added to the container; an empty ad id
 * fails. Its "x" reports the dislike.
 */
public class BDAdvanceBannerAd {
    private final Activity activity;
    private final ViewGroup container;
    private final String adId;
    private BDAdvanceBannerListener listener;
    private FrameLayout banner;

    public BDAdvanceBannerAd(Activity activity, ViewGroup container, String adId) {
        this.activity = activity;
        this.container = container;
        this.adId = adId;
    }

    // the placeholder takes the container's width
    public void setCsjAcceptedSize(int width, int height) {
    }

    public void setBDAdvanceBannerListener(BDAdvanceBannerListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onAdFailed();
                return;
            }
            banner = new FrameLayout(activity) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    listener.onAdShow();
                }
            };
            banner.setBackgroundColor(0xFF6A1B9A);
            TextView word = new TextView(activity);
            word.setText("BXM banner");
            word.setTextColor(Color.WHITE);
            banner.addView(word);
            TextView close = new TextView(activity);
            close.setText("x");
            close.setTextColor(Color.WHITE);
                close.setOnClickListener(v -> listener.onDislike());
            banner.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
            banner.setOnClickListener(v -> listener.onAdClicked());
            listener.onAdSuccess();
            container.addView(banner);
        });
    }

    public void destroy() {
        container.removeView(banner);
    }
}
