/*
 * Runs the scene banner and button views under Robolectric against the ad stubs, and checks the
 * order of callbacks each load produces. The checks work through the names passed to listener and
 * read back with logged. Each test builds its views on a fresh activity whose content is the box.
 * It then waits with waitFor for the asynchronous load to settle before clicking or counting.
 */
package com.selroren.dsp.view;

import static com.selroren.dsp.DspTestHelper.logged;
import static com.selroren.dsp.DspTestHelper.seen;
import static com.selroren.dsp.DspTestHelper.startActivity;
import static com.selroren.dsp.DspTestHelper.waitFor;
import static com.selroren.dsp.example.ExampleActivity.listener;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SceneAdTest {
    private Activity activity;
    private FrameLayout box;

    @Before
    public void setUp() throws Exception {
        activity = startActivity(Activity.class);
        // The box is set as the content view so that ad views added to it get attached to the
        // window, which is when the stubs report onAdShow.
        activity.setContentView(box = new FrameLayout(activity));
    }

    @Test
    public void bannerClickDislikeAndDestroy() {
        SceneBannerView banner = new SceneBannerView(activity, box, listener("banner", null));
        // Destroying a banner before any load is expected to pass without error.
        banner.destroy();
        banner.loadSceneBanner("bxm_ad");
        waitFor(() -> box.getChildCount() == 1);
        box.getChildAt(0).performClick();
        ((ViewGroup) box.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(asList("onAdReady", "onAdReady", "onAdShow", "onAdClick"), logged("banner"));
        assertEquals(View.GONE, box.getVisibility());
        banner.destroy();
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void buttonClickAlsoCloses() {
        new SceneButtonView(activity, box, listener("button", null)).loadSceneButton("bxm_ad");
        waitFor(() -> box.getChildCount() == 1);
        box.getChildAt(0).performClick();
        assertEquals(asList("onAdReady", "onAdShow", "onAdClick", "onAdClose"), logged("button"));
    }

    @Test
    public void emptyAdIdFailsAndOtherPlatformsOrSlotsLoadNothing() {
        new SceneBannerView(activity, box, listener("banner", null)).loadSceneBanner("bxm_empty");
        new SceneButtonView(activity, box, listener("button", null)).loadSceneButton("bxm_empty");
        new SceneBannerView(activity, box, listener("other", null)).loadSceneBanner("bxm_other");
        new SceneButtonView(activity, box, listener("unknown", null)).loadSceneButton("unknown");
        // The "other" listener is expected to log nothing, so the end of its load is awaited
        // through the madsdk log line instead.
        waitFor(() -> logged("banner").size() == 2 && logged("button").size() == 2 && logged("unknown").size() == 1
                && ShadowLog.getLogsForTag("madsdk").stream().anyMatch(log -> log.msg.equals("SceneBannerView value 1")));
        assertEquals(asList("onAdError bxm 广告加载失败 ", "onAdFailed 广告加载失败 "), logged("banner"));
        assertEquals(logged("banner"), logged("button"));
        assertEquals(asList("onAdFailed has no config"), logged("unknown"));
        assertEquals(asList(), logged("other"));
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void cachedConfigIsReusedUntilItExpires() {
        SceneBannerView cached = new SceneBannerView(activity, box, listener("cached", null));
        SceneBannerView expiring = new SceneBannerView(activity, box, listener("expiring", null));
        long before = seen("sid=bxm_ad");
        for (int i = 1; i <= 2; i++) {
            // Copied because the lambda below needs an effectively final value; the first pass
            // waits for one show, the second for two.
            int shows = i;
            cached.loadSceneBanner("bxm_ad");
            expiring.loadSceneBanner("bxm_expire0");
            waitFor(() -> Collections.frequency(logged("cached"), "onAdShow") == shows
                    && Collections.frequency(logged("expiring"), "onAdShow") == shows);
        }
        // Measured from the baseline read before the loop: two loads of bxm_ad are expected to
        // raise the seen count by only one, while bxm_expire0, with no baseline, reaches two.
        assertEquals(1, seen("sid=bxm_ad") - before);
        assertEquals(2, seen("sid=bxm_expire0"));
    }
}
