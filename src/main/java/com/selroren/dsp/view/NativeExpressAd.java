/*
 * Loads native express ads for a slot id from the platform named in the fetched config and hands
 * them to a NativeExpressListener as DspNativeExpressAdView wrappers. The constructor gets a
 * config through AdDspManager, and dspAdLoad then branches to gdtAdLoad, ttAdLoad or mhAdLoad.
 * Each path reports event codes through HttpUtils, wraps the returned ads with a parse method, and
 * on failure hands the error to adDspManager.onAdNextConfig. Config arrival and the caller's
 * loadAd may come in either order: for GDT and MH, wantRequest and nativeExpressAd together decide
 * which of the two sends the request, while TT requests as soon as its object is built.
 */
package com.selroren.dsp.view;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.selroren.dsp.config.AdConstant;
import com.selroren.dsp.listener.NativeExpressListener;
import com.selroren.dsp.manager.AdDspManager;
import com.selroren.dsp.manager.MhAdManagerHolder;
import com.selroren.dsp.model.AdDspConfig;
import com.selroren.dsp.model.AdPlatForm;
import com.selroren.dsp.utils.HttpUtils;
import com.selroren.dsp.utils.RfUtil;
import com.selroren.dsp.widget.AdViewContainer;
import com.selroren.dsp.widget.DspNativeExpressAdView;
import com.selroren.madsdk.util.AppUtil;
import com.selroren.madsdk.util.Log;
import com.selroren.madsdk.view.AdView;
import com.selroren.madsdk.view.MhNativeExpressAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NativeExpressAd extends BaseAd {
    public static final String TAG = "NativeExpressAd";

    /**
     * Platform object built by the last load path: a TTAdNative, a NativeExpressAD or an
     * MhNativeExpressAd, and null until a load path has run. loadAd checks its type to know which
     * request call to make.
     */
    Object nativeExpressAd;
    /**
     * Wrappers from the most recent non-empty load, replaced each time onAdViewLoaded is called.
     */
    List<DspNativeExpressAdView> viewList;
    /**
     * Number of ads asked for in the TT and GDT requests. Set it through
     * setAdMaxNm before the platform request is built.
     */
    private int adMaxNm = 1;
    /**
     * Set by loadAd. The GDT and MH paths send their request while building the platform object
     * only when this is already true, so a loadAd that came before the config still leads to one
     * request.
     */
    private boolean wantRequest = false;
    private final NativeExpressListener nativeExpressListener;
    /**
     * MH load type chosen by dspAdLoad: 1 for SAAS, 0 for any other platform that is not GDT or
     * TT. It is kept so loadAd can send the same type.
     */
    private int type = 0;

    /**
     * AdManager
     *
     * @param activity               上下文
     * @param nativeExpressListener 广告监听器
     */
    public NativeExpressAd(Activity activity, String sid, NativeExpressListener nativeExpressListener) {
        // The check and possible replacement of adDspManager below run under a lock on the class
        // object, so concurrent constructors do not interleave them.
        synchronized (NativeExpressAd.class) {
            this.context = activity;
            // Width 400 with height 0: getGDTExpressADSize turns a zero height into
            // ADSize.AUTO_HEIGHT, and TT receives these same two values as its accepted view size.
            this.adWidth = 400;
            this.adHeight = 0;
            this.sid = sid;
            this.nativeExpressListener = nativeExpressListener;
            this.adDspListener = nativeExpressListener;
            // A preload failure is swallowed so construction still reaches the config lookup.
            try {
                AdView.preLoad(context);
            } catch (Exception e) {
            }

            // A missing or overdue manager is replaced and given this object through preLoad.
            // Otherwise the held config is duplicated and used at once, or invokeFail is raised
            // when the manager has none.
            if (adDspManager == null || adDspManager.overdue()) {
                adDspManager = new AdDspManager(activity, sid, "nativeExpress");
                adDspManager.preLoad(this);
            } else {
                adDspManager.duplicateAdConfig();
                if (adDspManager.adDspConfig != null) {
                    // On this reuse path configSuccess runs before the constructor returns.
                    configSuccess(adDspConfig);
                } else {
                    invokeFail("has no config");
                }
            }
        }
    }

    public NativeExpressListener getNativeExpressListener() {
        return nativeExpressListener;
    }

    /**
     * 按配置的平台加载广告
     */
    @Override
    public void dspAdLoad() {
        // Platform value 0 counts as no config. GDT and TT have their own loaders, SAAS takes the
        // MH path with type 1, and every other nonzero value takes the MH path with type 0.
        if (adDspConfig == null || adDspConfig.adPlatForm.getValue() == 0) {
            invokeFail("config error!");
            return;
        } else if (adDspConfig.adPlatForm.getValue() == AdPlatForm.GDT.getValue()) {
            Log.d(TAG, "gdt");
            gdtAdLoad();
        } else if (adDspConfig.adPlatForm.getValue() == AdPlatForm.TT.getValue()){
            Log.d(TAG, "tt");
            ttAdLoad();
        } else if (adDspConfig.adPlatForm.getValue() == AdPlatForm.SAAS.getValue()){
            Log.d(TAG, "saas");
            mhAdLoad(1);
        } else {
            //其余sdk走mh方式
            mhAdLoad(0);
        }
    }

    /**
     * Requests adMaxNm ads as soon as the TTAdNative is built, without waiting for wantRequest.
     * Any Throwable thrown during setup is printed and handed to onAdNextConfig.
     */
    private void ttAdLoad() {
        try {
            // The holder is initialised with the config's app id before get() creates the ad
            // native object.
            MhAdManagerHolder.init(context, adDspConfig.app_id);

            //create a TTAdNative instance
            nativeExpressAd = MhAdManagerHolder.get().createAdNative(context);

            // Event "9" is reported just before each platform request and "10" after a non-empty
            // load, in the TT, GDT and MH paths alike.
            HttpUtils.reportEvent(context, "9", adDspConfig);
            //create request parameter
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adDspConfig.ad_id) //advertising slot ID
                    .setSupportDeepLink(true)
                    .setAdCount(adMaxNm) //request advertising number
                    .setExpressViewAcceptedSize(adWidth, adHeight)  //Render view size
                    .build();

            //request advertising
            ((TTAdNative) nativeExpressAd).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // The error text has the form "tt code,message": for example, code 5 with
                    // message "timeout" gives "tt 5,timeout".
                    String error = "tt " + code + "," + message;
                    Log.d(TAG, error);
                    // invokeAdError is told first, then the same text goes to onAdNextConfig
                    // together with the listener and handler.
                    invokeAdError(error);
                    adDspManager.onAdNextConfig(error, adDspListener, handler);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list is handled as a failure, so this path never passes an
                    // empty list to onAdViewLoaded.
                    if (ads == null || ads.isEmpty()) {
                        adDspManager.onAdNextConfig("gdt has no ad", nativeExpressListener, handler);
                        return;
                    }

                    HttpUtils.reportEvent(context, "10", adDspConfig);

                    // Each TT ad gets its own wrapper, and the listener receives the whole list in
                    // the order the ads arrived.
                    viewList = parseTt(ads);
                    nativeExpressListener.onAdViewLoaded(viewList);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            adDspManager.onAdNextConfig("tt, error ", nativeExpressListener, handler);
        }

    }

    /**
     * Builds a NativeExpressAD at the size from getGDTExpressADSize, with a listener that maps
     * each view callback to the wrapper around that view. It then sets video options and calls
     * loadAD(adMaxNm) only if loadAd has already run.
     */
    private void gdtAdLoad() {
        HttpUtils.reportEvent(context, "9", adDspConfig);

        Log.d("app_id", adDspConfig.app_id, "ad_id", adDspConfig.ad_id);
        nativeExpressAd = new NativeExpressAD(context, getGDTExpressADSize(), adDspConfig.app_id, adDspConfig.ad_id, new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                Log.d("ready");


                // A null or empty list goes to onAdNextConfig instead of the listener, as in the
                // TT path.
                if (adList == null || adList.isEmpty()) {
                    adDspManager.onAdNextConfig("gdt has no ad", nativeExpressListener, handler);
                    return;
                }

                HttpUtils.reportEvent(context, "10", adDspConfig);

                viewList = parseGdt(adList);
                nativeExpressListener.onAdViewLoaded(viewList);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.d(TAG, "GDT onRenderFail");
                // GDT callbacks pass the raw view. The listener is called only when that view's
                // parent is a DspNativeExpressAdView, which is cast and passed on; any other
                // parent means the callback is dropped.
                if (nativeExpressADView.getParent() instanceof DspNativeExpressAdView) {
                    nativeExpressListener.onRenderFail((DspNativeExpressAdView) nativeExpressADView.getParent());
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                try {
                    // Reads field a of the view and then field p of that object through RfUtil,
                    // casting the result to JSONObject. If either step throws, gMaterialJson keeps
                    // its earlier value, and that value is still sent with event "1" below.
                    Object impl = RfUtil.getField("a", nativeExpressADView);
                    gMaterialJson = (JSONObject) RfUtil.getField("p", impl);
                    if (gMaterialJson != null) {
                        // The material is uploaded with mode 1 after a render and with mode 2
                        // after a click.
                        HttpUtils.uploadAd(context, adDspConfig, AdConstant.ad_census_url, gMaterialJson, 1);
                    }
                } catch (Throwable e) {
                }

                if (nativeExpressADView.getParent() instanceof DspNativeExpressAdView) {
                    // Event "1" carries the material JSON found above, which can be null.
                    HttpUtils.reportEvent(context, "1", adDspConfig, gMaterialJson);
                    nativeExpressListener.onRenderSuccess((DspNativeExpressAdView) nativeExpressADView.getParent());
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                try {
                    // Exposure counts only if the wrapper's own parent is an AdViewContainer;
                    // otherwise invokeFail is raised and onAdViewShow is not called. The null
                    // checks come first so getParent().getParent() cannot throw.
                    if (nativeExpressADView == null || null == nativeExpressADView.getParent() || !(nativeExpressADView.getParent().getParent() instanceof AdViewContainer)) {

                        android.util.Log.e(TAG, "容器错误，请使用用AdViewContainer");
                        invokeFail("容器错误，请使用用AdViewContainer");
                        return;
                    }
                    Log.d("show");
                    if (nativeExpressADView.getParent() instanceof DspNativeExpressAdView) {
                        nativeExpressListener.onAdViewShow((DspNativeExpressAdView) nativeExpressADView.getParent());
                    }
                } catch (Throwable e) {
                }
            }


            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // Event "0" is reported before the material lookup, so it is sent even when that
                // lookup fails.
                HttpUtils.reportEvent(context, "0", adDspConfig);


                try {
                    Object impl = RfUtil.getField("a", nativeExpressADView);
                    gMaterialJson = (JSONObject) RfUtil.getField("p", impl);
                    if (gMaterialJson != null) {
                        HttpUtils.uploadAd(context, adDspConfig, AdConstant.ad_census_url, gMaterialJson, 2);
                        // When real_adtype is 1, an installed pkg_name app is started through
                        // AppUtil, and a missing one leads to register(). Any other value causes
                        // no further action.
                        int acttype = gMaterialJson.optInt("real_adtype", -1);//1为下载类
                        String pkgName = gMaterialJson.optString("pkg_name", "");
                        if (acttype == 1) {
                            if (!AppUtil.isInstalled(context, pkgName)) {
                                register();
                            } else {
                                AppUtil.startAPP(context, pkgName);
                            }
                        }
                    }
                } catch (Throwable e) {
                }
                // The listener's click callback runs after the upload and app handling, and it
                // still runs when those throw, since the catch above swallows the error.
                if (nativeExpressADView.getParent() instanceof DspNativeExpressAdView) {
                    nativeExpressListener.onAdViewClick((DspNativeExpressAdView) nativeExpressADView.getParent());
                }

            }


            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                if (nativeExpressADView.getParent() instanceof DspNativeExpressAdView) {
                    nativeExpressListener.onAdViewClose((DspNativeExpressAdView) nativeExpressADView.getParent());
                }
            }

            // The leave-application and overlay callbacks do nothing.
            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            }

            /**
             * 拉取广告失败的回调
             */
            @Override
            public void onNoAD(AdError adError) {
                // The error text has the form "gdt code,msg" and follows the same route as the TT
                // error: invokeAdError first, then onAdNextConfig.
                String error = "gdt " + adError.getErrorCode() + "," + adError.getErrorMsg();
                Log.d(TAG, error);
                invokeAdError(error);
                adDspManager.onAdNextConfig(error, nativeExpressListener, handler);
            }
        });

        ((NativeExpressAD) nativeExpressAd).setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build()); // 设置播放器配置

        ((NativeExpressAD) nativeExpressAd).setMaxVideoDuration(50);
        ((NativeExpressAD) nativeExpressAd).setMinVideoDuration(10);
        ((NativeExpressAD) nativeExpressAd).setVideoPlayPolicy(getVideoPlayPolicy(1, context));

        // Without an earlier loadAd the object is only built here; a later loadAd then calls
        // loadAD(adMaxNm) on it.
        if (wantRequest) {
            ((NativeExpressAD) nativeExpressAd).loadAD(adMaxNm);
        }
    }

    /**
     * gdt获取NativeExpressADView列表并用DspNativeExpressAdView包裹背景View
     *
     * @param adList
     */
    private List<DspNativeExpressAdView> parseGdt(List<NativeExpressADView> adList) {
        List<DspNativeExpressAdView> list = new ArrayList<>();

        for (int i = 0; i < adList.size(); i++) {
            // Wrapper i is built with the context and this object and holds element i, so the
            // order of adList is kept.
            DspNativeExpressAdView adView = new DspNativeExpressAdView(context, this);
            //adView返回参数中减少一层包裹
            adView.setChild(adList.get(i));
            list.add(adView);
        }
        return list;
    }

    /**
     * toutiao获取NativeExpressADView列表并用DspNativeExpressAdView包裹背景View
     *
     * @param adList
     */
    private List<DspNativeExpressAdView> parseTt(List<TTNativeExpressAd> adList) {
        List<DspNativeExpressAdView> list = new ArrayList<>();

        for (int i = 0; i < adList.size(); i++) {
            // Same wrapping as parseGdt, applied to TT ads.
            DspNativeExpressAdView adView = new DspNativeExpressAdView(context, this);
            //adView返回参数中减少一层包裹
            adView.setChild(adList.get(i));
            list.add(adView);
        }
        return list;
    }

    /**
     * mhsdk获取NativeExpressADView列表并用DspNativeExpressAdView包裹背景View
     *
     * @param adList
     */
    private List<DspNativeExpressAdView> parseMh(List<MhNativeExpressAd> adList) {
        List<DspNativeExpressAdView> list = new ArrayList<>();

        for (int i = 0; i < adList.size(); i++) {
            // Same wrapping again; mhAdLoad always calls this with a one-element list.
            DspNativeExpressAdView adView = new DspNativeExpressAdView(context, this);
            //adView返回参数中减少一层包裹
            adView.setChild(adList.get(i));
            list.add(adView);
        }
        return list;
    }

    /**
     * The general interface of native advertising's starting the request,
     * inluding GDT, TT and MH
     */
    @Override
    public void loadAd() {
        // wantRequest stays true once set, and each further call to loadAd while a GDT or MH
        // object exists sends that object's request again.
        super.loadAd();
        wantRequest = true;
        Log.d("start");
        // Null means no config has arrived yet, and the later platform load sends the request
        // itself because wantRequest is now true. TT objects are not matched here because ttAdLoad
        // has already sent its request.
        if (null != nativeExpressAd) {

            if (nativeExpressAd instanceof NativeExpressAD) {
                ((NativeExpressAD) nativeExpressAd).loadAD(adMaxNm);

            } else if (nativeExpressAd instanceof MhNativeExpressAd) {
                ((MhNativeExpressAd) nativeExpressAd).loadAd(-1, -2, type);
            }
        }
    }


    /**
     * 根据广告设置返回视频播放策略
     *
     * @param flag
     * @param context
     * @return
     */
    private static int getVideoPlayPolicy(int flag,
                                          Context context) {

        // Maps flag to a policy number: flag 1 gives 1, flag 2 gives 2, flag 0 gives 1 with Wi-Fi
        // connected and 2 otherwise, and any other flag gives 0. gdtAdLoad passes 1, so no network
        // query is made there.
        if (flag == 1) {
            return 1;
        }
        if (flag == 0) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null NetworkInfo is handled like a disconnected one, giving 2.
            NetworkInfo info = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (null != info && info.isConnected()) {
                return 1;
            } else {
                return 2;
            }

        }
        if (flag == 2) {
            return 2;
        }
        return 0;
    }

    private ADSize getGDTExpressADSize() {


        // A zero dimension means the platform default: with the constructor's 400 by 0, the result
        // is ADSize(400, AUTO_HEIGHT).
        int adW = adWidth == 0 ? ADSize.FULL_WIDTH : adWidth;
        int adH = adHeight == 0 ? ADSize.AUTO_HEIGHT : adHeight;
        return new ADSize(adW, adH);
    }

    @Override
    public void mhAdLoad(int type) {
        // Kept in the field so that loadAd can send this same type.
        this.type = type;
        HttpUtils.reportEvent(context, "9", adDspConfig);
        Log.d(TAG, "MH way");
        Log.d("ready");
        // An MH object stands for one ad, so onAdReady wraps the object itself as a one-element
        // list.
        nativeExpressAd = new MhNativeExpressAd(context, adDspConfig.ad_id, new MhNativeExpressAd.NativeExpressListener() {
            @Override
            public void onAdReady() {
                HttpUtils.reportEvent(context, "10", adDspConfig);
                List<MhNativeExpressAd> adList = new ArrayList<>();
                adList.add((MhNativeExpressAd) nativeExpressAd);
                viewList = parseMh(adList);
                nativeExpressListener.onAdViewLoaded(viewList);
            }

            @Override
            public void onAdShow() {
                try {

                    // This callback carries no view, so the check runs on the stored object's ad
                    // view. Its parent is taken to be the wrapper, and the wrapper's parent must
                    // be an AdViewContainer.
                    if (!(nativeExpressAd instanceof MhNativeExpressAd)
                            || ((MhNativeExpressAd) nativeExpressAd).getAdView() == null
                            || null == ((MhNativeExpressAd) nativeExpressAd).getAdView().getParent()
                            || !(((MhNativeExpressAd) nativeExpressAd).getAdView().getParent().getParent() instanceof AdViewContainer)) {
                        android.util.Log.e(TAG, "容器错误，请使用用AdViewContainer");
                        invokeFail("容器错误，请使用用AdViewContainer");
                        return;
                    }
                    // Show and render success are both sent from this one callback, with event "1"
                    // between them, because this listener has no render callback.
                    nativeExpressListener.onAdViewShow((DspNativeExpressAdView) ((MhNativeExpressAd) nativeExpressAd).getAdView().getParent());
                    HttpUtils.reportEvent(context, "1", adDspConfig);
                    nativeExpressListener.onRenderSuccess((DspNativeExpressAdView) ((MhNativeExpressAd) nativeExpressAd).getAdView().getParent());
                } catch (Throwable e) {
                }
            }

            @Override
            public void onAdClick() {
                HttpUtils.reportEvent(context, "0", adDspConfig);
                nativeExpressListener.onAdViewClick((DspNativeExpressAdView) ((MhNativeExpressAd) nativeExpressAd).getAdView().getParent());
                // The MH callbacks never assign gMaterialJson. When it is non-null, its key
                // acttype (not real_adtype, as in the GDT path) decides the download handling.
                if (gMaterialJson != null) {
                    HttpUtils.uploadAd(context, adDspConfig, AdConstant.ad_census_url, gMaterialJson, 2);

                    int acttype = gMaterialJson.optInt("acttype", -1);//1为下载类
                    String pkgName = gMaterialJson.optString("pkg_name", "");
                    if (acttype == 1) {
                        if (!AppUtil.isInstalled(context, pkgName)) {
                            register();
                        } else {
                            AppUtil.startAPP(context, pkgName);
                        }
                    }
                }
            }

            @Override
            public void onAdFailed(String msg) {
                // Failure goes to onAdNextConfig directly, without the invokeAdError call that the
                // TT and GDT paths make.
                adDspManager.onAdNextConfig(msg, nativeExpressListener, handler);

            }

            @Override
            public void onAdClose() {
                // The wrapper is found through the stored object's ad view parent, as in onAdShow.
                nativeExpressListener.onAdViewClose((DspNativeExpressAdView) ((MhNativeExpressAd) nativeExpressAd).getAdView().getParent());
            }
        });

        // Mirrors gdtAdLoad: if loadAd came first, the request with the stored type is sent now.
        if (wantRequest) {
            ((MhNativeExpressAd) nativeExpressAd).loadAd(-1, -2, type);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Takes effect only for requests made after this call: TT reads the value when it builds the
     * AdSlot, and GDT reads it when loadAD is called.
     */
    public void setAdMaxNm(int adMaxNm) {
        this.adMaxNm = adMaxNm;

    }

    public AdDspConfig getAdDspConfig() {
        return adDspConfig;
    }
}
