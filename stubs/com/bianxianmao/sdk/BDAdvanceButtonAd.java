package com.bianxianmao.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Stand-in for the BXM SDK's button, added to the container; an empty ad id fails. A click reports
 * the click, then the close of the landing page, which is not opened here.
 */
public class BDAdvanceButtonAd {
    private final Activity activity;
    private final ViewGroup container;
    private final String adId;
    private BDAdvanceButtonListener listener;

    public BDAdvanceButtonAd(Activity activity, ViewGroup container, String adId) {
        this.activity = activity;
        this.container = container;
        this.adId = adId;
    }

    public void setBdAdvanceButtonListener(BDAdvanceButtonListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onAdFailed();
                return;
            }
            Button button = new Button(activity) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    listener.onAdShow();
                }
            };
            button.setText("BXM");
            button.setOnClickListener(v -> {
                listener.onAdClicked();
                listener.onActivityClosed();
            });
            container.addView(button);
        });
    }
}
