package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for a TT native express ad: an orange placeholder view.
 */
public class TTNativeExpressAd {
    private final TextView view;
    private InteractionListener listener;

    TTNativeExpressAd(Context context) {
        view = new TextView(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                listener.onAdShow(this);
            }
        };
        view.setText("TT ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFBF360C);
        view.setOnClickListener(v -> listener.onAdClicked(v));
    }

    public View getExpressAdView() {
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        listener.onRenderSuccess(view);
    }

    public interface InteractionListener {
        void onRenderSuccess(View view);

        void onRenderFail(View view, String msg);

        void onAdShow(View view);

        void onAdClicked(View view);
    }
}
