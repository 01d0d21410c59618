package com.selroren.dsp.example;

import static com.selroren.dsp.DspTestHelper.logged;
import static com.selroren.dsp.DspTestHelper.seen;
import static com.selroren.dsp.DspTestHelper.waitFor;
import static org.junit.Assert.assertTrue;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.selroren.dsp.DspTestHelper;
import com.selroren.dsp.widget.DspNativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    @Test
    public void showsEachKindOfAd() throws Exception {
        DspTestHelper.startServer();
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

        waitFor(() -> logged().containsAll(java.util.Arrays.asList("native onRenderSuccess", "native onAdViewShow",
                "banner onAdShow", "button onAdShow", "unified onADReceive")));
        DspNativeExpressAdView nativeView = (DspNativeExpressAdView) activity.container.getChildAt(0);
        assertTrue(nativeView.getChildAt(0) instanceof NativeExpressADView);
        assertTrue(activity.bannerBox.getChildCount() == 1 && activity.buttonBox.getChildCount() == 1);
        waitFor(() -> seen("\"event\":\"9\"", "com.example.game") == 1 && seen("\"event\":\"10\"", "com.example.game") == 1
                && seen("\"event\":\"1\"", "com.example.game") == 1 && seen("\"event\":\"9\"", "bxm_scene") == 2);
    }
}
