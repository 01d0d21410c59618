/*
 * Drives NativeExpressAd against the test server with one sid per scenario. The scenarios cover tt
 * batches, gdt with a preset count, saas and mh single views, config fallback, the container check
 * and a download ad's install flow. Assertions read the callbacks logged by the example's proxy
 * listener and the report bodies the server received.
 */
package com.selroren.dsp.view;

import static com.selroren.dsp.DspTestHelper.logged;
import static com.selroren.dsp.DspTestHelper.seen;
import static com.selroren.dsp.DspTestHelper.startActivity;
import static com.selroren.dsp.DspTestHelper.waitFor;
import static com.selroren.dsp.example.ExampleActivity.listener;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selroren.dsp.widget.AdViewContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {
    private Activity activity;
    private AdViewContainer container;

    @Before
    public void setUp() throws Exception {
        activity = startActivity(Activity.class);
        // Each test gets a new activity whose content is an AdViewContainer, and the loaded
        // wrappers are added to it.
        activity.setContentView(container = new AdViewContainer(activity));
    }

    private View adView(int index) {
        // Child 0 of a wrapper is the platform view that setChild added.
        return ((ViewGroup) container.getChildAt(index)).getChildAt(0);
    }

    @Test
    public void ttLoadsTheAdsAskedForAndReportsThroughItsWrapper() {
        // There is no loadAd call here: setAdMaxNm alone is expected to start loading two ads.
        new NativeExpressAd(activity, "native_tt", listener("tt", container)).setAdMaxNm(2);
        waitFor(() -> logged("tt").size() == 5);
        // Clicks the second ad once five entries are logged, so its click becomes the sixth logged
        // callback.
        adView(1).performClick();
        assertEquals(asList("onAdViewLoaded 2", "onAdViewShow", "onRenderSuccess", "onAdViewShow",
                "onRenderSuccess", "onAdViewClick"), logged("tt"));
        // Two show events and one click event must reach the server for the tt_ad config.
        waitFor(() -> seen("t\":\"1\"", "tt_ad") == 2 && seen("t\":\"0\"", "tt_ad") == 1);
    }

    @Test
    public void gdtConfigBeforeLoadAdAsksForTheSetCount() {
        NativeExpressAd ad = new NativeExpressAd(activity, "native_container", listener("gdt", container));
        // Takes a baseline of request events, because earlier tests may already have sent some for
        // the same config.
        long sent = seen("t\":\"9\"", "container_ad");
        ad.setAdMaxNm(3);
        // A new request event shows the config step has run; the later loadAd must still ask for
        // the 3 set before it.
        waitFor(() -> seen("t\":\"9\"", "container_ad") > sent);
        ad.loadAd();
        waitFor(() -> logged("gdt").contains("onAdViewLoaded 3"));
    }

    @Test
    public void saasAndMhShowOneViewThatReportsClickAndClose() {
        for (String sid : new String[]{"native_saas", "native_mh"}) {
            container.removeAllViews();
            new NativeExpressAd(activity, sid, listener(sid, container)).loadAd();
            waitFor(() -> logged(sid).size() == 3);
            adView(0).performClick();
            ((ViewGroup) adView(0)).getChildAt(1).performClick();
            assertEquals(asList("onAdViewLoaded 1", "onAdViewShow", "onRenderSuccess", "onAdViewClick",
                    "onAdViewClose"), logged(sid));
        }
    }

    @Test
    public void failedConfigsFallBackToTheNextUntilNoneIsLeft() {
        new NativeExpressAd(activity, "native_fallback", listener("fallback", container)).loadAd();
        new NativeExpressAd(activity, "native_all_fail", listener("all_fail", container)).loadAd();
        new NativeExpressAd(activity, "native_none", listener("none", container)).loadAd();
        waitFor(() -> logged("fallback").size() == 4 && logged("all_fail").size() == 2 && logged("none").size() == 1);
        // The first config fails with an error and the next one loads, so onAdError comes before a
        // normal load.
        assertEquals(asList("onAdError gdt 1,no ad", "onAdViewLoaded 1", "onAdViewShow", "onRenderSuccess"),
                logged("fallback"));
        // The last config's error text reaches onAdFailed unchanged.
        assertEquals(asList("onAdError tt 1,no ad", "onAdFailed tt 1,no ad"), logged("all_fail"));
        assertEquals(asList("onAdFailed config error!"), logged("none"));
    }

    @Test
    public void adShownOutsideAnAdViewContainerFails() {
        FrameLayout plain = new FrameLayout(activity);
        activity.setContentView(plain);
        new NativeExpressAd(activity, "native_container", listener("gdt", plain)).loadAd();
        waitFor(() -> logged("gdt").size() == 3);
        // The container failure is reported, yet the ad still renders.
        assertEquals(asList("onAdViewLoaded 1", "onAdFailed 容器错误，请使用用AdViewContainer", "onRenderSuccess"),
                logged("gdt"));
    }

    @Test
    public void downloadAdClickWaitsForTheInstallThenStartsTheApp() {
        String pkg = "com.example.game";
        new NativeExpressAd(activity, "native_download", listener("gdt", container)).loadAd();
        waitFor(() -> container.getChildCount() == 1);
        adView(0).performClick();
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        // Registers the launcher activity before the broadcast, so the second click can start the
        // installed app.
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
        // Matches register's filter, an ACTION_PACKAGE_ADDED with a package: data URI naming pkg,
        // which triggers the type 3 upload.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        waitFor(() -> seen("{\"type\":3", pkg) == 1);

        adView(0).performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        // Each of the two clicks uploads type 2, and the render uploads type 1 once.
        waitFor(() -> seen("{\"type\":1", pkg) == 1 && seen("{\"type\":2", pkg) == 2);
    }
}
