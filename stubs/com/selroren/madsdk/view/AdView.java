package com.selroren.madsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selroren.madsdk.util.Log;

/**
 * Stand-in for the MH SDK's ad view: a green placeholder with an "x".
 */
public class AdView extends FrameLayout {
    private final MhNativeExpressAd.NativeExpressListener listener;

    public static void preLoad(Context context) {
        Log.d("preLoad", context.getPackageName());
    }

    AdView(Context context, String text, MhNativeExpressAd.NativeExpressListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(0xFF2E7D32);
        TextView word = new TextView(context);
        word.setText(text);
        word.setTextColor(Color.WHITE);
        addView(word);
        TextView close = new TextView(context);
        close.setText("x");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> listener.onAdClose());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        setOnClickListener(v -> listener.onAdClick());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onAdShow();
    }
}
