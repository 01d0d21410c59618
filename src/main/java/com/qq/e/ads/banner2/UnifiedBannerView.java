/*
 * Defers a banner's setup to the main looper. The constructor starts a thread whose only work is
 * to post a DelegateSetup there. Until that task runs, loadAD only counts calls, and the three
 * setters only store their values. DelegateSetup asks POFactory for the delegate and marks init
 * done. It then adds the delegate's view with the listener, pushes the stored settings through the
 * same public setters and replays the counted loads. After that, every call goes straight to the
 * delegate.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

import java.util.Map;

/**
 * Unified banner; loadAD() calls made before the core is ready are counted and replayed.
 */
public class UnifiedBannerView extends FrameLayout {
    /**
     * Null until DelegateSetup assigns it on the main looper; every public setter checks it, so a
     * call made before setup only stores its value.
     */
    UnifiedBannerDelegate delegate;
    /**
     * Boxed so that null means no policy was ever set; setup forwards it only when it is non-null.
     */
    Integer downConfirmPolicy;
    /**
     * Defaults to 0, and setup always forwards it, even when the app never called setRefresh.
     */
    int refresh;
    Map<String, String> loadAdParams;
    /**
     * Counts loadAD calls made before the delegate existed; setup counts it down while replaying
     * them.
     */
    int loadCount;
    /**
     * Stays false until setup runs; once it is true with no delegate, loadAD logs an error instead
     * of queueing.
     */
    private boolean initDone;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        new Thread(new CoreStarter(this, activity, posId,
                new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), null, listener)).start();
    }

    /**
     * Three cases, checked in order: a delegate loads at once; unfinished setup queues one more
     * replay; finished setup without a delegate only logs. Two calls before setup leave loadCount
     * at 2.
     */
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

    static void setInitDone(UnifiedBannerView view, boolean initDone) {
        view.initDone = initDone;
    }

    /**
     * Dereferences view.delegate, so it can only run after the factory has assigned it, which is
     * the order setup follows.
     */
    static void attachDelegate(UnifiedBannerView view, UnifiedBannerADListener listener, ADSize adSize) {
        view.delegate.setListener(listener);
        view.addView(view.delegate.getView());
    }

    /**
     * Starts the GDT core off the main thread, then sets up the banner on the main looper.
     */
    static class CoreStarter implements Runnable {
        /**
         * Captured at construction and read later by DelegateSetup through its parent reference.
         */
        final UnifiedBannerView outer;
        final Context context;
        final String posId;
        final ADSize adSize;
        final Map<String, String> options;
        final UnifiedBannerADListener listener;

        CoreStarter(UnifiedBannerView outer, Context context, String posId, ADSize adSize,
                    Map<String, String> options, UnifiedBannerADListener listener) {
            this.outer = outer;
            this.context = context;
            this.posId = posId;
            this.adSize = adSize;
            this.options = options;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Creates the POFactory on this thread, then posts all delegate work to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(new DelegateSetup(this, new POFactory()));
        }
    }

    /**
     * Makes the delegate on the main looper, hands it the earlier settings and replays the loads.
     */
    static class DelegateSetup implements Runnable {
        private CoreStarter parent;
        private POFactory factory;

        DelegateSetup(CoreStarter parent, POFactory factory) {
            this.parent = parent;
            this.factory = factory;
        }

        @Override
        public void run() {
            try {
                if (this.factory != null) {
                    this.parent.outer.delegate = this.factory.getUnifiedBannerViewDelegate(this.parent.outer, this.parent.context, this.parent.posId, this.parent.adSize, this.parent.options);
                    setInitDone(this.parent.outer, true);
                    // If the factory returned null, this throws; the catch logs it and the finally
                    // still marks init done, so later loadAD calls log instead of queueing.
                    attachDelegate(this.parent.outer, this.parent.listener, this.parent.adSize);
                    // Reuses the public setter, so the stored value is both kept and forwarded to
                    // the new delegate.
                    if (this.parent.outer.downConfirmPolicy != null) {
                        this.parent.outer.setDownConfirmPolicy(this.parent.outer.downConfirmPolicy);
                    }
                    this.parent.outer.setRefresh(this.parent.outer.refresh);
                    this.parent.outer.setLoadAdParams(this.parent.outer.loadAdParams);
                    // Replay the loadAD calls requested before the delegate was ready.
                    // Each check lowers loadCount, including the one that exits. A count of 2 gives two
                    // loadAD calls and leaves loadCount at -1. A count of 0 gives no calls.
                    while (this.parent.outer.loadCount-- > 0) {
                        // The delegate is already set here, so each call goes to delegate.loadAD
                        // and never adds back to loadCount.
                        this.parent.outer.loadAD();
                    }
                }
            } catch (Throwable throwable) {
                // Any failure during delegate setup is logged here and swallowed, so run never throws.
                GDTLogger.e("Exception while init UnifiedBannerView Core", throwable);
            } finally {
                // Runs on every path, including a null factory or a thrown exception, so this call with true
                // is never skipped.
                setInitDone(this.parent.outer, true);
            }
        }
    }
}
