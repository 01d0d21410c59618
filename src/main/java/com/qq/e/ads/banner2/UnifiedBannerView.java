package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

import java.util.Map;

/**
 * Unified banner; loadAD() calls made before the core is ready are counted and replayed.
 */
public class UnifiedBannerView extends FrameLayout {
    UnifiedBannerDelegate delegate;
    Integer downConfirmPolicy;
    int refresh;
    Map<String, String> loadAdParams;
    int loadCount;
    private boolean initDone;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        new Thread(new UnifiedBannerView$1(this, activity, posId,
                new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), null, listener)).start();
    }

    public void loadAD() {
        if (delegate != null) {
            delegate.loadAD();
        } else if (!initDone) {
            loadCount++;
        } else {
            GDTLogger.e("init failed", null);
        }
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
        if (delegate != null) delegate.setRefresh(refresh);
    }

    public void setDownConfirmPolicy(Integer downConfirmPolicy) {
        this.downConfirmPolicy = downConfirmPolicy;
        if (delegate != null) delegate.setDownConfirmPolicy(downConfirmPolicy);
    }

    public void setLoadAdParams(Map<String, String> loadAdParams) {
        this.loadAdParams = loadAdParams;
        if (delegate != null) delegate.setLoadAdParams(loadAdParams);
    }

    static void access$7400(UnifiedBannerView view, boolean initDone) {
        view.initDone = initDone;
    }

    static void access$7300(UnifiedBannerView view, UnifiedBannerADListener listener, ADSize adSize) {
        view.delegate.setListener(listener);
        view.addView(view.delegate.getView());
    }
}
