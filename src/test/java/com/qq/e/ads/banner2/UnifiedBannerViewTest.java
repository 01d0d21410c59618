/*
 * Checks that loads asked for before setup are replayed, that earlier settings reach the delegate,
 * and that later loads go straight through.
 */
package com.qq.e.ads.banner2;

import static com.selroren.dsp.DspTestHelper.logged;
import static com.selroren.dsp.DspTestHelper.startActivity;
import static com.selroren.dsp.DspTestHelper.waitFor;
import static com.selroren.dsp.example.ExampleActivity.listener;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnifiedBannerViewTest {
    @Test
    public void loadsAskedForBeforeTheCoreIsReadyAreReplayed() throws Exception {
        Activity activity = startActivity(Activity.class);
        UnifiedBannerADListener listener = (UnifiedBannerADListener) listener("unified", null);
        UnifiedBannerView banner = new UnifiedBannerView(activity, "gdt_banner", listener);
        banner.setRefresh(30);
        banner.loadAD();
        banner.loadAD();
        waitFor(() -> logged("unified").size() == 2);
        assertEquals(-1, banner.loadCount);
        // The refresh stored before setup must have been forwarded to the new delegate.
        assertEquals(30, banner.delegate.refresh);

        // Called after setup, so it goes to the delegate directly and adds a third onADReceive.
        banner.loadAD();
        // A second banner with an empty position id adds the single onNoAD entry.
        new UnifiedBannerView(activity, "", listener).loadAD();
        waitFor(() -> logged("unified").size() == 4);
        assertEquals(asList("onADReceive", "onADReceive", "onADReceive", "onNoAD no ad"), logged("unified"));
    }
}
