/*
 * A FrameLayout with the two standard constructors; the tests show that native ads loaded into a
 * plain FrameLayout fail with onAdFailed instead.
 */
package com.selroren.dsp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 放置广告视图的容器，原生模板广告只在它里面展示
 */
public class AdViewContainer extends FrameLayout {
    public AdViewContainer(Context context) {
        super(context);
    }

    public AdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
