/*
 * Starts the example screen and waits until every ad kind has reported, then checks the views and
 * the gdt ad's reports.
 */
package com.selroren.dsp.example;

import static com.selroren.dsp.DspTestHelper.logged;
import static com.selroren.dsp.DspTestHelper.seen;
import static com.selroren.dsp.DspTestHelper.startActivity;
import static com.selroren.dsp.DspTestHelper.waitFor;
import static org.junit.Assert.assertTrue;

import com.selroren.dsp.widget.DspNativeExpressAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    @Test
    public void showsEachKindOfAd() throws Exception {
        ExampleActivity activity = startActivity(ExampleActivity.class);

        waitFor(() -> logged("native").contains("onRenderSuccess") && logged("native").contains("onAdViewShow")
                && logged("banner").contains("onAdShow") && logged("button").contains("onAdShow")
                && logged("unified").contains("onADReceive"));
        // The first child must be the wrapper, not a raw platform view.
        assertTrue(activity.container.getChildAt(0) instanceof DspNativeExpressAdView);
        assertTrue(activity.bannerBox.getChildCount() == 1 && activity.buttonBox.getChildCount() == 1);
        // The substring t":"9" matches the tail of "event":"9" in a report body, so these clauses
        // require exactly one request, fill and show event for the gdt_ad config.
        waitFor(() -> seen("t\":\"9\"", "gdt_ad\"") == 1 && seen("t\":\"10\"", "gdt_ad\"") == 1
                && seen("t\":\"1\"", "gdt_ad\"") == 1);
    }
}
