package com.qq.e.ads.banner2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Stand-in for the GDT core's unified banner: an indigo placeholder; an empty posId gets no ad.
 */
public class UnifiedBannerDelegate {
    private final String posId;
    private final TextView view;
    private UnifiedBannerADListener listener;
    int refresh;

    public UnifiedBannerDelegate(Context context, String posId) {
        this.posId = posId;
        view = new TextView(context);
        view.setText("GDT banner");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF283593);
    }

    void setListener(UnifiedBannerADListener listener) {
        this.listener = listener;
    }

    View getView() {
        return view;
    }

    void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(1, "no ad"));
            } else {
                listener.onADReceive();
            }
        });
    }

    /**
     * The value is only stored and nothing reloads; the GDT banner refreshes at this interval in
     * seconds.
     */
    void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    void setDownConfirmPolicy(Integer downConfirmPolicy) {
    }

    void setLoadAdParams(Map<String, String> loadAdParams) {
    }
}
