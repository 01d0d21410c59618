package com.qq.e.ads.banner2;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

class UnifiedBannerView$1$1
  implements Runnable
{
  private UnifiedBannerView$1 parent;
  private POFactory factory;
  
  UnifiedBannerView$1$1(UnifiedBannerView$1 parent, POFactory factory) {
    this.parent = parent;
    this.factory = factory;
  }
  
  @Override
  public void run()
  {
    try
    {
      if (this.factory != null) {
        this.parent.outer.delegate = this.factory.getUnifiedBannerViewDelegate(this.parent.outer, this.parent.context, this.parent.posId, this.parent.adSize, this.parent.options);
        UnifiedBannerView.access$7400(this.parent.outer, true);
        UnifiedBannerView.access$7300(this.parent.outer, this.parent.listener, this.parent.adSize);
        if (this.parent.outer.downConfirmPolicy != null) {
          this.parent.outer.setDownConfirmPolicy(this.parent.outer.downConfirmPolicy);
        }
        this.parent.outer.setRefresh(this.parent.outer.refresh);
        this.parent.outer.setLoadAdParams(this.parent.outer.loadAdParams);
        // Replay the loadAD calls requested before the delegate was ready
        for (;;)
        {
          UnifiedBannerView banner = this.parent.outer;
          // Each pass lowers loadCount, including the pass that exits. A count of 2 gives two
          // loadAD calls and leaves loadCount at -1. A count of 0 gives no calls.
          int remaining = banner.loadCount;
          banner.loadCount = (remaining - 1);
          if (remaining <= 0) {
            break;
          }
          this.parent.outer.loadAD();
        }
      }
    }
    catch (Throwable throwable)
    {
      // Any failure during delegate setup is logged here and swallowed, so run never throws.
      GDTLogger.e("Exception while init UnifiedBannerView Core", throwable);
    }
    finally
    {
      // Runs on every path, including a null factory or a thrown exception, so this call with true
      // is never skipped.
      UnifiedBannerView.access$7400(this.parent.outer, true);
    }
  }
}
