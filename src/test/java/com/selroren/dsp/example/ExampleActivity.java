/*
 * Builds a screen with a native ad container, a scene banner box, a scene button box and a unified
 * banner, then starts every ad load in onCreate. Its listener factory doubles as the tests'
 * recorder: each callback becomes one log line under TAG, which DspTestHelper.logged reads back by
 * listener name.
 */
package com.selroren.dsp.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.selroren.dsp.listener.NativeExpressListener;
import com.selroren.dsp.view.NativeExpressAd;
import com.selroren.dsp.view.SceneBannerView;
import com.selroren.dsp.view.SceneButtonView;
import com.selroren.dsp.widget.AdViewContainer;
import com.selroren.dsp.widget.DspNativeExpressAdView;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * An app's screen with each kind of ad.
 */
public class ExampleActivity extends Activity {
    /**
     * The tag that DspTestHelper.logged filters on.
     */
    public static final String TAG = "Example";

    AdViewContainer container;
    FrameLayout bannerBox;
    FrameLayout buttonBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        container = new AdViewContainer(this);
        bannerBox = new FrameLayout(this);
        buttonBox = new FrameLayout(this);
        UnifiedBannerView unifiedBanner = new UnifiedBannerView(this, "gdt_banner", (UnifiedBannerADListener) listener("unified", null));
        layout.addView(container);
        layout.addView(bannerBox);
        layout.addView(buttonBox);
        layout.addView(unifiedBanner);
        setContentView(layout);

        new NativeExpressAd(this, "native_gdt", listener("native", container)).loadAd();
        new SceneBannerView(this, bannerBox, listener("banner", null)).loadSceneBanner("scene_bxm");
        new SceneButtonView(this, buttonBox, listener("button", null)).loadSceneButton("scene_bxm");
        // Setup can only run as a later main-looper task, so the delegate is still null here; this
        // load is always counted and then replayed.
        unifiedBanner.loadAD();
    }

    /**
     * A native express and unified banner listener that logs every callback as "name callback
     * argument"; loaded native ads go into the given container and are rendered.
     */
    public static NativeExpressListener listener(String name, ViewGroup container) {
        // The proxy implements both listener types, so the same object can be cast to either.
        return (NativeExpressListener) Proxy.newProxyInstance(NativeExpressListener.class.getClassLoader(),
                new Class<?>[]{NativeExpressListener.class, UnifiedBannerADListener.class}, (proxy, method, args) -> {
                    // A View argument, or no argument, logs just the method name, so
                    // onRenderSuccess(view) logs "onRenderSuccess".
                    Object arg = args == null || args[0] instanceof View ? null : args[0];
                    // An AdError is logged by its message.
                    arg = arg instanceof AdError ? ((AdError) arg).getErrorMsg() : arg;
                    Log.d(TAG, name + " " + method.getName()
                            + (arg == null ? "" : " " + (arg instanceof List ? ((List<?>) arg).size() : arg)));
                    // Each loaded wrapper is attached before render is called; a List argument
                    // needs a non-null container.
                    if (arg instanceof List) {
                        for (Object view : (List<?>) arg) {
                            container.addView((View) view);
                            ((DspNativeExpressAdView) view).render();
                        }
                    }
                    return null;
                });
    }
}
