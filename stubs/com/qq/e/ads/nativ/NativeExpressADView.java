package com.qq.e.ads.nativ;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for a GDT native express ad view: a blue placeholder with an "x".
 */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD a;

    NativeExpressADView(NativeExpressAD ad) {
        super(ad.context);
        a = ad;
        setBackgroundColor(0xFF1565C0);
        TextView word = new TextView(getContext());
        word.setText("GDT ad");
        word.setTextColor(Color.WHITE);
        addView(word);
        TextView close = new TextView(getContext());
        close.setText("x");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> a.listener.onADClosed(this));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        setOnClickListener(v -> a.listener.onADClicked(this));
    }

    public void render() {
        a.listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        a.listener.onADExposure(this);
    }
}
