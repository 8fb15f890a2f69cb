/*
 * Keeps the app's ad plugins (AdModule instances) and the ad records (AdData) they serve, and
 * routes requests between them. During applicationAttachBaseContext it reads module class names
 * from XML config entries, creates each module by reflection and then forwards Activity and
 * Application lifecycle calls to every loaded module. Ad requests arrive as key strings that
 * AdConfigLoader.parseJsonMap turns into maps. The map's id entry selects a record in adDataMap,
 * and the record's module name selects the module that loads, opens, checks or closes it on the
 * main thread. Native ads go to NativeAdManager instead. getAdLayout builds a stack of FrameLayout
 * layers for each activity, caching them in layoutCache by activity hash code. The banner methods
 * share the state, visibilityMode and savedWidth fields to hide and restore the banner layer.
 */
package ads.core.manager.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.telvirix.SdkBridge;
import com.qq.e.base.IInApp;

import app.core.registry.SingletonRegistry;
import app.device.util.AssetConfigLoader;
import app.device.util.ThreadUtils;
import app.device.util.MainThreadRunner;
import app.device.util.LogUtil;
import app.notification.registry.ServiceLocator;
import app.module.common.util.registry.sdk.ErrorReporter;
import app.module.common.util.registry.sdk.DeviceInfo;
import app.module.common.util.registry.sdk.ConfigStore;
import ad.nativead.manager.NativeAdManager;
import ads.core.lifecycle.ActivityHost;
import ads.core.lifecycle.AdController;
import ads.core.lifecycle.AdData;
import ads.core.lifecycle.NativeDataMap;
import app.sdk.ads.display.AdDisplayController;
import app.stats.report.SdkManager;
import ad.config.AdConfigLoader;
import app.config.SplashConfig;
import app.settings.base.SettingsProxy;
import app.storage.setup.SignatureBuilder;
import ads.core.manager.event.AdEventHolder;
import ads.support.text.encoding.decoder.StringDecoder;
import ads.support.text.encoding.decoder.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Obtained through getInstance, which asks SingletonRegistry for the one instance of this class.
 * The fields are public and mutable. Most view work runs in main-thread runnables, while record
 * lookups run on the caller's thread.
 */
public final class AdManager extends SingletonRegistry
{
    /**
     * Module class names read from config. readPendingClasses clears and refills this list,
     * skipping duplicate names, and loadPendingClasses or updateModules then load from it. It is a
     * plain static ArrayList shared by every caller.
     */
    public static final List<String> pendingClasses = new ArrayList<String>();

    /**
     * Set to true once in the static block. In loadModule this makes the condition ahead of the
     * reflective load pass whatever the class loader is, so the AssertionError branch there is not
     * reached.
     */
    private final static boolean assertionsOff;
    static {
        assertionsOff = true;
    }

    //region [Fields]
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> layoutCache = new ConcurrentHashMap<String, HashMap<String, FrameLayout>>();
    /**
     * Set by both application callbacks. readPendingClasses passes it to AssetConfigLoader, so it
     * must be set before that call.
     */
    public Application application = null;
    /**
     * Filled only by loadModule, and only with modules whose init returned true. Loading order is
     * also notification order for lifecycle calls, and findModule returns the first match in this
     * order.
     */
    public List<AdModule> modules = new ArrayList<AdModule>();
    /**
     * Ad records keyed by AdData id. addAd adds them, while closeAdData and trimAdCache remove
     * them. handleAdLoad trims when the size passes 30.
     */
    public ConcurrentHashMap<Integer, AdData> adDataMap = new ConcurrentHashMap<Integer, AdData>();
    /**
     * Despite its name, this is passed as the width of the banner layer. getAdLayout sets it to
     * three fifths of the screen's long side or to MATCH_PARENT (-1). startShowing uses it as the
     * fallback width when no width was saved.
     */
    public int bannerHeight = -1;
    /**
     * Only read back by isEnabled.
     */
    public boolean enabled = true;
    /**
     * Two-value display flag. startShowing sets 1 and showBanner sets 0, and each returns at once
     * when the flag already holds its value. This keeps repeated calls from redoing the layer
     * changes.
     */
    public int state = 1;
    /**
     * Chooses how the banner layer is hidden. With 1 the layer stays visible but is shrunk to 1x1
     * px and later resized back. Any other value toggles visibility, and 2 also shrinks the layer
     * and saves its width before hiding it.
     */
    public int visibilityMode = 0;
    /**
     * Holds the width to restore after a shrink. -3 means nothing is saved; it cannot collide with
     * the ViewGroup constants MATCH_PARENT (-1) and WRAP_CONTENT (-2), which are valid widths.
     */
    public int savedWidth = -3;

    public AdManager() {
        // 主线程Handler，创建后未保留
        new Handler(Looper.getMainLooper());
    }

    /**
     * Every caller, including the ActivityHost built by createAdHandler, reaches the same instance
     * through this registry lookup.
     */
    public static AdManager getInstance() {
        return SingletonRegistry.getInstance(AdManager.class);
    }


    /**
     * Hides the layer for this position on the main thread without changing state or savedWidth.
     * In mode 1 it shrinks the layer to 1x1 so it stays attached and visible. Otherwise it uses
     * INVISIBLE, which still reserves the layer's space.
     */
    public void hideBanner() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @SuppressWarnings("WrongConstant")
            @Override
            public void run() {
                // 隐藏广告
                FrameLayout adLayout = getAdLayout(StringDecoder2.decode(new byte[]{}, 250));
                String message = StringDecoder2.decode(new byte[]{}, 67)+ visibilityMode;
                Log.i(StringDecoder2.decode(new byte[]{}, 235),message);
                // getAdLayout returns null when no activity is known, so nothing happens before an
                // activity exists.
                if(adLayout != null) {
                    if(visibilityMode != 1) {
                        adLayout.setVisibility(View.INVISIBLE);
                    } else {
                        // The layer was added through addContentView with explicit params, so
                        // getLayoutParams is not null here.
                        ViewGroup.LayoutParams params = adLayout.getLayoutParams();
                        params.height = 1;
                        params.width = 1;
                        adLayout.setLayoutParams(params);
                    }
                }

            }
        });
    }

    /**
     * Returns 0 for an unknown id and for any negative id, because getAdData skips the lookup for
     * ids below zero.
     */
    public int getAdHeight(int adID) {
        AdData adData = getAdData(adID);
        if (adData!=null){
            return adData.getHeight();
        }
        return 0;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Loads every listed name without checking the module list. updateModules is the path that
     * skips classes already loaded.
     */
    public final void loadPendingClasses() {
        for (String pendingClass : pendingClasses) {
            loadModule( pendingClass);
        }
    }


    public void activityOnCreate(Activity activity) {

    }

    /**
     * Each non-null module gets onDestroy first. Then the layer map cached under this activity's
     * hash code is dropped, so a later activity with an equal hash code does not reuse views
     * attached to the destroyed one.
     */
    public void activityOnDestroy(Activity activity) {
        for (AdModule adModule : modules) {
            if (adModule != null) {
                adModule.onDestroy();
            }
        }
        String key = activity.hashCode() + "";
        // 当前activity在缓存中
        if (this.layoutCache.containsKey(key)) {
            this.layoutCache.remove(key);
        }
    }


    public void activityOnPause(Activity activity) {
        for (AdModule adModule : modules) {
            if (adModule != null) {
                adModule.onPause();
            }
        }
    }

    public void activityOnResume(Activity activity) {
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 77));
        // The activity stored here is the fallback getTopActivity uses when SdkManager reports no
        // activity.
        AdController.getInstance().setLastActivity(activity);
        for (AdModule adModule : modules) {
            if (adModule != null) {
                adModule.onResume();
            }
        }
    }

    /**
     * The order matters. application is stored first because readPendingClasses needs it, and
     * modules are loaded before the loop so each gets applicationAttachBaseContext. loadModule
     * hands each module's init whatever getTopActivity returns at this early point.
     */
    public void applicationAttachBaseContext(Application application, Context base) {

        this.application = application;
        readPendingClasses();
        loadPendingClasses();
        //通知各模块新建
        if (modules.size() > 0) {
            for (int i = 0; i < modules.size(); i++) {
                modules.get(i).applicationAttachBaseContext(application, base);
            }
        }

        // ServiceLocator fields may be null, so the config store is started only when present. Ad
        // config is loaded last, after all modules exist.
        ConfigStore serviceTask = ServiceLocator.configStore;
        if(serviceTask != null) {
            serviceTask.start();
        }

        AdConfigLoader.loadConfig();
    }

    /**
     * Only forwards the call. Modules must already have been loaded by
     * applicationAttachBaseContext, because nothing is loaded here.
     */
    public void applicationOnCreate(Application application) {

        this.application = application;
        //通知各模块新建
        if (modules.size() > 0) {
            for (int i = 0; i < modules.size(); i++) {
            	modules.get(i).applicationOnCreate(application);
            }
        }
    }



    /**
     * Clears the name list, reads a setting that names an asset path and loads its entries, each
     * an XML string. From each entry it takes the text of the first matching element under the
     * root. Any exception ends the whole loop, so entries after a bad one are skipped but names
     * already added stay.
     */
    public void readPendingClasses() {
        pendingClasses.clear();
        try {
            String classPath = SettingsProxy.current().readSetting(StringDecoder.decode(new byte[]{}, 191));

            List<String> facts = AssetConfigLoader.loadEntries(this.application, classPath);
            String tag = StringDecoder.decode(new byte[]{}, 14);
            String prefix = StringDecoder2.decode(new byte[]{}, 135);
            LogUtil.logInfo(tag, prefix + facts.size());

            for (int i = 0; i < facts.size(); i++) {
                String xmlData = facts.get(i);

//                字符流
                InputStream in = new ByteArrayInputStream(xmlData.getBytes());
                //            1、获取DocumentBuilderFactory实例
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Turns off external general and parameter entities so the parser does not resolve
                // outside resources named in an entry. If the parser rejects these features,
                // parsing goes on with its defaults.
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // 解析器不支持时保持默认设置
                }
//            2、获取DocumentBuilder
                DocumentBuilder builder = factory.newDocumentBuilder();
//            3、获取Document
                Document document = builder.parse(in);
//            4、返回xml文件的根元素
                Element root = document.getDocumentElement();
                if (root != null) {
//            5、通过元素名字获取元素集合
                    Element xmlClassName = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 41)).item(0);
                    // 获取成功
                    if (xmlClassName != null) {
                        // 反射类列表中不包含，则添加
                        if(!pendingClasses.contains(xmlClassName.getTextContent())) {
                            // The contains check keeps one copy of each name. For example, two
                            // entries naming the same class add it once.
                            pendingClasses.add(xmlClassName.getTextContent());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The error is only printed, and the caller gets a partly filled or empty list.
            e.printStackTrace();
        }
    }

    public Application getApplication(){
        return this.application;
    }

    //region [Ads]
    public void onAdEvent(String adName, int code) {

    }


    /**
     * Builds a request string from the name, the four ints and a trailing 0, then parses it into a
     * map. openAd passes its x, y, width and height in these positions. When a required key is
     * present, the map is wrapped in a new AdData and buildEventHolderOrNull looks up a cached
     * native holder for its id. Otherwise the method logs and returns null.
     */
    public AdEventHolder showAd(String adNameConfig, int percent, int layoutHeight, int customData, int bannerFit) {
        HashMap<String, String> hashMap = AdConfigLoader.parseJsonMap(
                SdkBridge.buildRequest(adNameConfig, percent, layoutHeight, customData, bannerFit, 0)
        );
        if (hashMap.containsKey(StringDecoder2.decode(new byte[]{}, 30))) {
            return  buildEventHolderOrNull(new AdData(hashMap));
        } else {
            String tag = StringDecoder.decode(new byte[]{}, 20);
            String prefix = StringDecoder.decode(new byte[]{}, 209);
            LogUtil.logNotice(prefix, tag + adNameConfig);
            return null;
        }
    }

    public AdEventHolder showDefaultAd(String adNameConfig) {
        // All four numbers are 0, so the request carries only the name.
        return showAd(adNameConfig, 0, 0, 0, 0);
    }

    public void onEvent(String event_json) {

    }

    /**
     * Sets state to 0 on the calling thread before the runnable runs, so a second call returns
     * early even if the first has not yet reached the main thread. The layer is then collapsed by
     * GONE, by GONE plus a 1x1 shrink in mode 2, or by a 1x1 shrink alone in mode 1.
     */
    public void showBanner() {
        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 92));
        if(state == 0) return;

        LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 228));

        // 状态更改
        state = 0;

        MainThreadRunner.runOnMainThread(new Runnable() {
            @SuppressWarnings("WrongConstant")
            @Override
            public void run() {
                FrameLayout layout = getAdLayout(StringDecoder2.decode(new byte[]{}, 9));
                if(layout != null) {
                    if(visibilityMode != 1) {
                        // 调整大小模式下，先记录原宽度再缩小
                        if (visibilityMode == 2) {
                            ViewGroup.LayoutParams params = layout.getLayoutParams();
                            // The width is saved only while nothing is saved, so a second shrink
                            // cannot replace the real width with 1. For example, a 1080 px layer
                            // saves 1080, and a later call keeps 1080.
                            if (savedWidth == -3) {
                                savedWidth = params.width;
                            }
                            params.height = 1;
                            params.width = 1;
                            layout.setLayoutParams(params);
                        }
                        layout.setVisibility(View.GONE);
                    } else {
                        //通过调整大小来隐藏
                        ViewGroup.LayoutParams params = layout.getLayoutParams();
                        if (savedWidth == -3) {
                            savedWidth = params.width;
                        }
                        params.height = 1;
                        params.width = 1;
                        layout.setLayoutParams(params);
                    }
                }
            }
        });
    }

    /***
     * 展示默认的默认横幅
     *
     */
    public void showBannerView() {
        // Restores the layer on the main thread, using VISIBLE plus requestLayout for modes other
        // than 1, or MATCH_PARENT on both sides for mode 1. Resetting the size here covers layers
        // that were only shrunk.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @SuppressWarnings("WrongConstant")
            @Override
            public void run() {
                // 显示广告
                FrameLayout adLayout = getAdLayout(StringDecoder2.decode(new byte[]{}, 46));
                if(adLayout != null) {
                    //重新设置尺寸，防止只隐藏的情况下，无法恢复尺寸！
                    if (visibilityMode != 1) {
                        adLayout.setVisibility(View.VISIBLE);
                        adLayout.requestLayout();
                    }else{
                        ViewGroup.LayoutParams params = adLayout.getLayoutParams();
                        params.height = -1;
                        params.width = -1;
                        adLayout.setLayoutParams(params);
                    }
                    // When the layer has children and state is 1, showBanner runs, which sets
                    // state to 0 and collapses the layer as described there.
                    if(adLayout.getChildCount() > 0 && getState() == 1) {
                        showBanner();
                    }
                }
            }
        });
    }

    public boolean tryCloseEmbedded(AdData adData) {
        NativeAdManager sAMNative = NativeAdManager.getInstance();
        // The result is whatever NativeAdManager reports for closing this record.
        return sAMNative.closeEmbeddedAd(adData);
    }


    /**
     * Looks up the record, updating its params when the map has more than five entries, marks it
     * closed and tells AdController. On the main thread the module clears it, native data is
     * dropped for two ad names, and trimAdCache then removes and recycles it because its status is
     * now closed.
     */
    public void closeAdByKey(String key) {
        AdData adData = findAdData(AdConfigLoader.parseJsonMap(key));
        if (adData != null) {
            adData.markClosed();
            AdController adController = AdController.getInstance();

            adController.onAdClosed(adData);
        }
        final AdData ad = adData;
        // The module is null whenever the record is, so the runnable never sees a null ad.
        final AdModule module = adData != null ? findModule(adData.getModuleName()) : null;
        if (module != null) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String adSource = ad.getAdName();
                        if (adSource.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 156)) || adSource.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 9))) {
                            NativeAdManager.getInstance().removeNativeData(ad.getId());
                        }
                        // 清理超时广告
                        module.clearTimeOutAd(ad);
                        trimAdCache();
                    } catch (Throwable e) {
                        String tag = StringDecoder2.decode(new byte[]{}, 80);
                        String reason = StringDecoder.decode(new byte[]{}, 39);
                        LogUtil.logInfo(tag, reason);
                    }
                }
            });
        }

    }


    /**
     * Sets state to 1, returning early if it already is. On the main thread, if either named layer
     * holds children, showBanner runs. Otherwise the layer is restored with WRAP_CONTENT (-2)
     * height and the saved width, and savedWidth is reset to -3.
     */
    public void startShowing() {
        if(state == 1) return;

        LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 143));

        // 状态更改
        state = 1;

        MainThreadRunner.runOnMainThread(new Runnable() {
            @SuppressWarnings("WrongConstant")
            @Override
            public void run() {
                FrameLayout bannerLayout = getAdLayout(StringDecoder.decode(new byte[]{}, 68));
                FrameLayout otherLayout = getAdLayout(StringDecoder.decode(new byte[]{}, 71));
                if( (
                        (bannerLayout != null) && (bannerLayout.getChildCount() > 0)
                ) || (
                        (otherLayout != null) && (otherLayout.getChildCount() > 0)
                )) {
                    showBanner();
                } else {
                    FrameLayout layout = getAdLayout(StringDecoder2.decode(new byte[]{}, 120));
                    if(layout != null) {
                        //显示
                        if(visibilityMode != 1) {
                            //对于调整大小模式，需要恢复
                            if (visibilityMode == 2) {
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layout.getLayoutParams();
                                params.height = -2;
                                // Falls back to bannerHeight when nothing was saved. For example,
                                // with savedWidth -3 and bannerHeight 1152, the width becomes
                                // 1152. If bannerHeight is still -1, the width becomes
                                // MATCH_PARENT.
                                params.width = (savedWidth != -3 ? savedWidth : bannerHeight);
                                savedWidth = -3;
                                layout.setLayoutParams(params);
                            }
                            layout.setVisibility(View.VISIBLE);
                        }else{
                            //通过调整大小来显示
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layout.getLayoutParams();
                            String szCurrentSizeInfo = StringDecoder.decode(new byte[]{}, 171)+bannerHeight+StringDecoder.decode(new byte[]{}, 83)+params.width+StringDecoder2.decode(new byte[]{}, 19)+savedWidth;
                            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 76),szCurrentSizeInfo);
                            params.height = -2;
                            params.width  = (savedWidth != -3 ? savedWidth : bannerHeight);
                            savedWidth = -3;
                            layout.setLayoutParams(params);
                        }
                    }
                }
            }
        });
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * A key that does not parse is ignored. A parsed record is stored under its id before the
     * module lookup, so it stays in adDataMap even when its module is missing and only a failure
     * is reported.
     */
    public void addAd(String adKey) {
        final AdData ad = new AdData();
        if (ad.parse(adKey)) {
            // The lock covers only the map put and the posting. The runnable later runs on the
            // main thread without holding it.
            synchronized (this) {
                this.adDataMap.put(ad.getId(), ad);
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String moduleName = ad.getModuleName();
                        AdModule module = findModule(moduleName);
                        if (module != null) {
                            if( ad.getAdName().equals(StringDecoder2.decode(new byte[]{}, 57))
                                    ||  ad.getAdName().equals(StringDecoder.decode(new byte[]{}, 168))
                                    ||  ad.getAdName().contains(StringDecoder.decode(new byte[]{}, 73))
                                    ||  ad.getAdName().equals(StringDecoder.decode(new byte[]{}, 191))) {
                                // For these four names, a listener stores the loaded holder in
                                // NativeAdManager under the record's id. buildEventHolderOrNull
                                // later finds it there.
                                ad.setNativeLoadListener(new AdData.NativeLoadListener() {
                                    @Override
                                    public void onLoaded(AdEventHolder adEventHolder) {
                                        NativeAdManager.getInstance().putNativeData(ad.getId(), adEventHolder);
                                        String tag = StringDecoder.decode(new byte[]{}, 218);
                                        String prefix = StringDecoder.decode(new byte[]{}, 222);
                                        LogUtil.logNotice(prefix, tag + ad.getId());
                                    }

                                    @Override
                                    public void onFailed(String errCode, String errMsg) {
                                        String tag = StringDecoder2.decode(new byte[]{}, 133);
                                        String prefix = StringDecoder.decode(new byte[]{}, 178);
                                        LogUtil.logNotice(prefix, tag + ad.getId());
                                    }
                                });
                            }

                            // The record is marked loading before module.loadAD, so any status
                            // change the module makes during loading comes after this mark.
                            // EventReporter logs the load by ad name.
                            ad.markLoading();
                            module.loadAD(ad);

                            EventReporter eventReporter = EventReporter.getInstance();
                            eventReporter.reportLoad(ad.getAdName());
                        } else {
                            ad.reportFailure(
                                    "",
                                    StringDecoder.decode(new byte[]{}, 73) +
                                            moduleName, "", ""
                            );

                            String tag = StringDecoder2.decode(new byte[]{}, 54);
                            String prefix = StringDecoder2.decode(new byte[]{}, 0);
                            LogUtil.logNotice(prefix, tag + moduleName);
                        }
                    }
                });
            }
        }
    }

    public void updateAd(String key, boolean isAdEvent, int eventType) {
        HashMap<String, String> adData = AdConfigLoader.parseJsonMap(key);
        // Passes false so the stored params are not overwritten. An unknown id does nothing, and a
        // success or failure event only updates the record's status.
        AdData data = getAdDataFromMap(adData, false);

        if(data != null) {
            if(isAdEvent) {
                data.markSuccess();
            } else {
                data.markFailure(eventType);
            }
        }
    }





    /**
     * Returns true once an open is scheduled, not when it succeeds. It returns false for a
     * restricted position, an unknown id or a missing module, and otherwise returns
     * NativeAdManager's result for native ads. Before choosing a route it merges the request into
     * the cached record, may trim the cache, schedules the delayed probe and applies layer
     * alignment.
     */
    public boolean handleAdLoad(AdData ad, ActivityHost host) {

        DeviceInfo deviceInfo = ServiceLocator.deviceInfo;
        // The position is skipped only when the device is limited, the position is restricted and
        // the record is not exempt; all three must hold.
        if(deviceInfo != null && deviceInfo.isLimited() && ServiceLocator.deviceInfo.isRestricted(ad.getPositionId()) && !ad.isLimitExempt()) {
            ad.reportFailure(StringDecoder2.decode(new byte[]{}, 121), "", "", "");
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 145));
            ad.markShowSkipped();
            return false;
        }

        final AdData cachedAd = getAdData(ad.getId());

        if (cachedAd != null) {
            HashMap<String, String> adData = cachedAd.getParams();
            if (!ad.getAdSource().equals(StringDecoder.decode(new byte[]{}, 202))) {
                // Signs the cached record's params, before the merge, unless the request's source
                // equals one value.
                SignatureBuilder.buildSignature(adData);
            }

            cachedAd.mergeFrom(ad);
            final String moduleName = cachedAd.getModuleName();
            // trimAdCache removes only closed and failed records, so the map can stay above 30
            // after trimming.
            if (this.adDataMap.size() > 30) {
                this.trimAdCache();
            }
            String tag = StringDecoder.decode(new byte[]{}, 50);
            String prefix = StringDecoder2.decode(new byte[]{}, 86);
            LogUtil.logNotice(prefix, tag + cachedAd);
            this.scheduleCloseAd(cachedAd);

            final AdModule module = findModule(moduleName);
            String key = cachedAd.getAdName();
            applyLayoutParams(cachedAd);
            if (module == null) {
                cachedAd.reportFailure("", StringDecoder.decode(new byte[]{}, 145) + moduleName, "", "");
                String cause = StringDecoder.decode(new byte[]{}, 173) + moduleName;
                LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 208), cause);
                NativeAdManager sAMNative = NativeAdManager.getInstance();
                // Native data for the id is dropped so a stale holder is not shown later.
                sAMNative.removeNativeData(cachedAd.getId());
                return false;
            } else {
                if (key.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 187))
                        || key.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 250))) {
                    return NativeAdManager.getInstance().dispatchNativeAd(cachedAd, host);
                }

                // Besides returning a cached holder, this call syncs that holder's AdData from the
                // request.
                AdEventHolder sAMAdEventHolder = this.buildEventHolderOrNull(ad);

                if (sAMAdEventHolder != null) {
                    String name = cachedAd.getAdName();
                    if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 115), name)) {
                        return NativeAdManager.getInstance().dispatchNativeAd(cachedAd, host);
                    }
                }

                cachedAd.prepareShow();
                cachedAd.markShowRequested();
                // Opening is posted to the main thread. Without a host, createAdHandler supplies
                // one that resolves the activity when it is used.
                ThreadUtils.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (host != null) {
                            module.openAD(cachedAd, host);
                        } else {
                            module.openAD(cachedAd, createAdHandler(cachedAd));
                        }
                    }
                });

                return true;
            }
        } else {
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 216));
            return false;
        }
    }

    /**
     * Despite its name, this closes the ad. After merging the request into the cached record,
     * native-type names and one name with a cached holder are closed by id in NativeAdManager, and
     * other records go to the module's closeAD. The record itself stays in adDataMap.
     */
    public void refreshAd(AdData ad) {

        String tag = StringDecoder2.decode(new byte[]{}, 66);
        String prefix = StringDecoder.decode(new byte[]{}, 217);
        LogUtil.logNotice(tag, prefix + ad);

        AdData cachedAd = getAdData(ad.getId());
        if (cachedAd != null) {
            cachedAd.mergeFrom(ad);
            String moduleName = cachedAd.getModuleName();
            AdModule module = findModule(moduleName);

            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder2.decode(new byte[]{}, 157)).append(moduleName);
            builder.append(StringDecoder2.decode(new byte[]{}, 234)).append(ad.getPositionId());
            builder.append(StringDecoder.decode(new byte[]{}, 11)).append(ad.getAdName());
            builder.append(StringDecoder2.decode(new byte[]{}, 139)).append(ad.getAdSource());

            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 202), builder.toString());

            String adSource = cachedAd.getAdName();
            if (adSource.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 165)) || (TextUtils.equals(cachedAd.getAdName(), StringDecoder.decode(new byte[]{}, 11))) || (  TextUtils.equals(adSource, StringDecoder.decode(new byte[]{}, 239)) && buildEventHolderOrNull(ad) != null )  ) {
                NativeAdManager.getInstance().closeNativeAdById(cachedAd.getId());
            } else if (module != null) {
                module.closeAD(cachedAd);
            } else {
                String errInfo = StringDecoder2.decode(new byte[]{}, 38) + moduleName;
                String prefixErr = StringDecoder2.decode(new byte[]{}, 65);
                LogUtil.logNotice(prefixErr, errInfo);
            }
        }
    }

    public void requestRefresh(String adKey) {
        // findAdData updates stored params when the key map has more than five entries, and an
        // unknown id does nothing.
        final AdData data = this.findAdData(AdConfigLoader.parseJsonMap(adKey));

        if (data != null) {

            synchronized (this) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.this.refreshAd(data);
                    }
                });
            }
        }

    }

    /**
     * The record is found by the id in the key and given all key params. Then, on the main thread,
     * handleAdLoad runs with a fresh host built for it.
     */
    public void onAdReceived(String adKey) {
        HashMap<String, String> adData = AdConfigLoader.parseJsonMap(adKey);

        AdData cachedAd = findAdData(adData);
        if (cachedAd != null) {
            cachedAd.updateParams(adData);
            synchronized (this) {
                final AdData ad = cachedAd;

                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager sAM = AdManager.this;
                        AdData adMap = ad;
                        ActivityHost host = sAM.createAdHandler(adMap);

                        sAM.handleAdLoad(adMap, host);
                    }
                });
            }
        }
    }

    /**
     * Requires a holder carrying AdData. Any exception in these steps, including one from a
     * missing cached record at mergeFrom, is swallowed and the method returns false. Otherwise the
     * result is NativeAdManager's openEmbeddedAd.
     */
    public boolean onNativeAdResult(AdEventHolder holder, ActivityHost host) {
        if (holder != null && holder.getAdData() != null) {
            try {
                AdData adData = holder.getAdData();
                AdData cachedAd = getAdData(adData.getId());
                HashMap<String, String> adDataMap = adData.getParams();
                if (!adData.getAdSource().equals(StringDecoder.decode(new byte[]{}, 177))) {
                    // Unlike handleAdLoad, this signs the holder's own params before merging them
                    // into the cached record.
                    SignatureBuilder.buildSignature(adDataMap);
                }
                cachedAd.mergeFrom(adData);

                if (this.adDataMap.size() > 30) {
                    this.trimAdCache();
                }
                String tag = StringDecoder2.decode(new byte[]{}, 55);
                String prefix = StringDecoder2.decode(new byte[]{}, 244);
                LogUtil.logNotice(tag, prefix + adData);

                this.scheduleCloseAd(adData);
                return NativeAdManager.getInstance().openEmbeddedAd(holder, host);
            } catch (Exception e) {

            }
        }

        return false;
    }

    /**
     * Logs the id and name, then looks the holder up in NativeAdManager by id. A holder appears
     * there only after addAd's native listener has stored it. A found holder's AdData is synced
     * from the argument first. A null argument logs and returns null.
     */
    public AdEventHolder buildEventHolderOrNull(AdData adData) {
        if(adData != null) {
            String cacheKey = adData.getId() + "";
            String tag = StringDecoder2.decode(new byte[]{}, 213);
            String prefix = StringDecoder2.decode(new byte[]{}, 33);
            LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 123), prefix + cacheKey + tag + adData.getAdName());

            NativeAdManager sAMNative = NativeAdManager.getInstance();
            AdEventHolder holder = (AdEventHolder) sAMNative.getNativeDataById(adData.getId());
            if (holder != null) {
                AdData holderData = holder.getAdData();
                holderData.syncFrom(adData);
            }
            return holder;
        } else {
            String tag = StringDecoder2.decode(new byte[]{}, 229);
            String prefix = StringDecoder.decode(new byte[]{}, 250);
            LogUtil.logNotice(tag, prefix);
            return null;
        }
    }


    /**
     * Despite its name, this closes nothing. For two ad sources it runs probeSdk on the main
     * thread after 2000 ms, and for any other source or null it does nothing.
     */
    public final void scheduleCloseAd(AdData adData) {
        if((adData != null) && (adData.getAdSource().equals(StringDecoder.decode(new byte[]{}, 176)) || (adData.getAdSource().equals(StringDecoder2.decode(new byte[]{}, 16))))) {

            ThreadUtils.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    AdManager.this.probeSdk();
                }
            }, 2000L);
        }
    }

    public AdData getAdData(int adDataId) {
        // Negative ids return null without touching the map.
        return adDataId < 0 ? null : adDataMap.get(adDataId);
    }


    //region [Module]

    public AdModule findModule(String moduleName) {
        // Returns the first non-null module whose getName matches ignoring case. A null name
        // matches nothing, so the result is null.
        AdModule result = null;
        for (AdModule module : this.modules) {
            // 名字匹配则返回
            if ((module != null) && (module.getName().equalsIgnoreCase(moduleName))) {
                return module;
            }
        }

        return result;
    }

    //region [Other]
    public void closeNative(String key) {
        // The key is passed through unparsed, and closeAdByName below uses the same path.
        NativeAdManager sAMNative = NativeAdManager.getInstance();
        sAMNative.closeNativeAD(key);
    }


    public void closeAdByName(String key) {
        closeNative(key);
    }

    // 检查广告
    public void checkAd(String key) {
        // Record lookup, with its param update, runs on the caller's thread. Only the module call
        // is posted to the main thread.
        final AdData data = findAdData(AdConfigLoader.parseJsonMap(key));
        if (data != null) {
            synchronized (this) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String moduleName = data.getModuleName();
                        AdModule module = findModule(moduleName);
                        if (module!=null) {
                            module.checkAD(data);
                        } else {
                            String tag = StringDecoder2.decode(new byte[]{}, 209);
                            String prefix = StringDecoder.decode(new byte[]{}, 10);
                            LogUtil.logNotice(prefix, tag + moduleName);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取指定位置的广告布局
     *
     * @param position 广告位置
     * @return 返回广告布局
     */
    public FrameLayout getAdLayout(String position){
        // Returns null with no activity, and for two positions when the activity does not
        // implement IInApp. On the first call for an activity it builds five layers, full, bottom,
        // banner, overlay and top, in that order. Later views draw above earlier ones, and some
        // position names share a layer. Unknown positions get their own full-size layer stacked
        // above all others.
        Activity activity = getTopActivity();
        if(activity == null) {
            return null;
        }

        // 当前页面不属于应用内页面时，这两个位置不提供图层
        if ((position.equals(StringDecoder.decode(new byte[]{}, 68)) || position.equals(StringDecoder.decode(new byte[]{}, 86))) && !(activity instanceof IInApp)) {
            return null;
        }


        // 页面在缓存中
        String pageKey = activity.hashCode() + "";
        // The outer key is the activity's hash code as text. The inner HashMap is a plain map, so
        // callers should use this from the main thread, as most callers here do.
        HashMap<String, FrameLayout> hasGetLayoutMap = layoutCache.get(pageKey);
        if (hasGetLayoutMap != null) {
            // 该位置已存在图层
            if (hasGetLayoutMap.containsKey(position)) {
                return hasGetLayoutMap.get(position);
            }
        } else {
            hasGetLayoutMap = new HashMap<String, FrameLayout>();
            FrameLayout fullFrameLayout = new FrameLayout(activity);
            fullFrameLayout.setTag(StringDecoder2.decode(new byte[]{}, 41));
            // Each addContentView adds a sibling above the app's content, so the order of these
            // calls sets the stacking order.
            activity.addContentView(fullFrameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            hasGetLayoutMap.put(StringDecoder2.decode(new byte[]{}, 159), fullFrameLayout);


            FrameLayout bottomFrameLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            bottomLayoutParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
            bottomFrameLayout.setTag(StringDecoder.decode(new byte[]{}, 8));
            activity.addContentView(bottomFrameLayout, bottomLayoutParams);
            hasGetLayoutMap.put(StringDecoder.decode(new byte[]{}, 1), bottomFrameLayout);
            // Both names point to the same bottom layer, so a view added under either name lands
            // there.
            hasGetLayoutMap.put(StringDecoder2.decode(new byte[]{}, 255), bottomFrameLayout);

            FrameLayout bannerFrameLayout = new FrameLayout(activity);
            bannerFrameLayout.setTag(StringDecoder.decode(new byte[]{}, 17));

            // The window service is looked up by name and cast to WindowManager to read the
            // display size.
            WindowManager windowManager = (WindowManager) activity.getSystemService(StringDecoder2.decode(new byte[]{}, 210));
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            if (screenWidth >= screenHeight) {
                // 保证宽为短边、高为长边
                screenWidth = dm.heightPixels;
                // After the swap the width is always the short side. For example, 2400x1080 in
                // landscape becomes 1080 wide and 2400 high.
                screenHeight = dm.widthPixels;
            }
            float aspectRatio = ((float) screenWidth / screenHeight);
            // 短长边比超过0.8或开屏类型为0时，使用长边的3/5作为宽度
            boolean useScaledWidth = aspectRatio > 0.8 || SplashConfig.getInstance().getLayoutMode() == 0;
            if (useScaledWidth) {
                // Integer math multiplies before dividing. For a 1600x1920 screen the ratio is
                // about 0.83, so the width is 1920*3/5 = 1152. A 1080x2400 phone has a ratio of
                // 0.45 and gets MATCH_PARENT unless the splash layout mode is 0.
                bannerHeight = screenHeight * 3 / 5;
            } else {
                bannerHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 43)+bannerHeight+ StringDecoder.decode(new byte[]{}, 229)+dm.heightPixels );
            // The first argument is the width, so bannerHeight sets the banner layer's width, and
            // its height wraps the content.
            FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(bannerHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerLayoutParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
            activity.addContentView(bannerFrameLayout, bannerLayoutParams);
            hasGetLayoutMap.put(StringDecoder.decode(new byte[]{}, 116), bannerFrameLayout);
            hasGetLayoutMap.put(StringDecoder2.decode(new byte[]{}, 191), bannerFrameLayout);

            FrameLayout overlayFrameLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams wrapLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            overlayFrameLayout.setTag(StringDecoder.decode(new byte[]{}, 107));
            activity.addContentView(overlayFrameLayout, wrapLayoutParams);
            hasGetLayoutMap.put(StringDecoder2.decode(new byte[]{}, 13), overlayFrameLayout);
            hasGetLayoutMap.put(StringDecoder.decode(new byte[]{}, 252), overlayFrameLayout);


            // 最后添加的图层位于最上层
            FrameLayout topLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams topLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            topLayout.setTag(StringDecoder.decode(new byte[]{}, 129));
            activity.addContentView(topLayout, topLayoutParams);
            hasGetLayoutMap.put(StringDecoder2.decode(new byte[]{}, 38), topLayout);
            hasGetLayoutMap.put(StringDecoder2.decode(new byte[]{}, 73), topLayout);

            // 缓存分层结构
            layoutCache.put(pageKey, hasGetLayoutMap);

            // Positions among the built names return here, and any other position falls through to
            // get a new layer.
            if (hasGetLayoutMap.get(position) != null) {
                return hasGetLayoutMap.get(position);
            }
        }

        // 创建一个新图层
        FrameLayout newLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams newLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        // The layer is tagged with its position name and cached in the same map, so the next
        // request for that name returns it.
        newLayout.setTag(position);
        activity.addContentView(newLayout, newLayoutParams);
        hasGetLayoutMap.put(position, newLayout);
        layoutCache.put(pageKey, hasGetLayoutMap);

        return newLayout;
    }

    /**
     * Only for two names or two sources, this reads the record's alignment. Values below 100 pin
     * the layer to the bottom center. Values of 100 or more pin it to the top center, subtract 100
     * and store the rest as a param; for example, 130 stores 30. The change applies to the whole
     * layer, and so to every view on it.
     */
    public final void applyLayoutParams(AdData adData) {

        String adName = adData.getAdName();
        String adSource = adData.getAdSource();
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder2.decode(new byte[]{}, 191)).append(adName)
                .append(StringDecoder2.decode(new byte[]{}, 11) ).append(adSource)
                .append(StringDecoder.decode(new byte[]{}, 182) ).append(adData.getAlignment());
        LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 189), builder.toString());
        if (TextUtils.equals(adName, StringDecoder.decode(new byte[]{}, 115) ) || TextUtils.equals(adName, StringDecoder2.decode(new byte[]{}, 73) ) || TextUtils.equals(adSource, StringDecoder2.decode(new byte[]{}, 11)) || TextUtils.equals(adSource, StringDecoder.decode(new byte[]{}, 85))) {
            try {
                int alignment = adData.getAlignment();
                FrameLayout layout = getAdLayout(StringDecoder2.decode(new byte[]{}, 254));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
                // 小于100靠底部，否则靠顶部并记录偏移量
                if (alignment < 100) {
                    params.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
                } else {
                    alignment -= 100;
                    String key = StringDecoder.decode(new byte[]{}, 121);
                    adData.putParam(key, alignment + "");
                    params.gravity = android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL;
                }
                layout.setLayoutParams(params);
            } catch (Exception e) {
                // Errors here, such as a null layer when no activity exists, are logged at debug
                // level, and the layer keeps its old gravity.
                LogUtil.logDebugException(StringDecoder2.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 120), e);
            }
        }

    }


    /**
     * If no layer can be made the view is dropped silently. Except for two positions, old children
     * are removed first, so each layer shows one ad.
     */
    public void addViewToLayout(final View view, String adPosition) {
        FrameLayout frameLayout = this.getAdLayout(adPosition);
        if (frameLayout != null) {
            // 除这两个位置外，如果已经存在View，则移除
            if (!(StringDecoder.decode(new byte[]{}, 89) ).equals(adPosition) && !(StringDecoder2.decode(new byte[]{}, 0).equals(adPosition))) {
                frameLayout.removeAllViews();
            }

            // 这两个位置的View默认居中
            if ((StringDecoder2.decode(new byte[]{}, 41).equals(adPosition)) || (StringDecoder2.decode(new byte[]{}, 226).equals(adPosition))) {
                try {
                    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
                    // Only a view without params gets the default full-width, wrap-height,
                    // centered params. If existing params are not FrameLayout params, the cast
                    // throws, the error is logged and the view is still added below.
                    if (frameLayoutParams == null) {
                        frameLayoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        frameLayoutParams.gravity = android.view.Gravity.CENTER;
                    }
                    view.setLayoutParams(frameLayoutParams);
                } catch (Exception e) {
                    String msg = e.getMessage();
                    LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 98) , msg);
                }
            } else if((StringDecoder2.decode(new byte[]{} , 39).equals(adPosition)) || (StringDecoder.decode(new byte[]{}, 123).equals(adPosition))) {
//                添加一个空的点击事件，防止点击穿过功能
                view.setOnClickListener(new View.OnClickListener() {
                    // The empty listener consumes taps on the view so they do not reach the views
                    // beneath it.
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            // 添加视图
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so it is first detached from any earlier parent.
            frameLayout.addView(view);
        }
    }

    //region [Game]
    /** 游戏按广告名请求展示：原生广告直接展示，其它广告先加载（未加载时）再交给模块展示 */
    public void openAd(String adName, int x, int y, int width, int height) {
        // A cached native holder is opened at once through onNativeAdResult. Otherwise the same
        // request string is parsed into a request record.
        AdEventHolder holder = showAd(adName, x, y, width, height);
        if (holder != null) {
            onNativeAdResult(holder, createAdHandler(holder.getAdData()));
            return;
        }
        String key = SdkBridge.buildRequest(adName, x, y, width, height, 0);
        final AdData request = new AdData();
        if (!request.parse(key)) {
            return;
        }
        AdData ready = null;
        // If several records with the name are ready, the one seen last in the map's iteration
        // wins. Its id is copied into the request so handleAdLoad opens that record instead of
        // loading a new one.
        for (AdData adData : findAdsByName(adName)) {
            if (adData.isReady()) {
                ready = adData;
            }
        }
        if (ready != null) {
            request.putParam(AdData.KEY_ID, String.valueOf(ready.getId()));
        } else {
            addAd(key);
        }
        // AdDisplayController decides when to show, and the runnable then routes the request
        // through handleAdLoad with a host for the cached record.
        AdDisplayController.getInstance().requestShow(request.getId(), new Runnable() {
            @Override
            public void run() {
                handleAdLoad(request, createAdHandler(getAdData(request.getId())));
            }
        });
    }

    /** 游戏关闭某个名字的广告 */
    public void closeAd(String adName) {
        // Runs refreshAd on each record with the name, which closes it through NativeAdManager or
        // its module.
        for (AdData adData : findAdsByName(adName)) {
            refreshAd(adData);
        }
    }

    public List<AdData> findAdsByName(String adName) {
        List<AdData> result = new ArrayList<AdData>();
        // Matching is exact and case-sensitive, unlike findModule. The list is a snapshot, so
        // later changes to the map do not affect it.
        for (AdData adData : adDataMap.values()) {
            if (adData.getAdName().equals(adName)) {
                result.add(adData);
            }
        }
        return result;
    }

    public boolean isAdReady(String adName) {
        for (AdData adData : findAdsByName(adName)) {
            if (adData.isReady()) {
                return true;
            }
        }
        return false;
    }

    /** 广告是否在该关卡开放：参数 level 是广告开放的最低关卡 */
    public boolean isAdOpenInLevel(String adName, int level) {
        // True when any record's minimum level param, default 0, is at most the given level. For
        // example, records needing 5 and 10 with level 7 give true. With no records the result is
        // false.
        for (AdData adData : findAdsByName(adName)) {
            if (level >= adData.getIntValue(AdData.KEY_LEVEL, 0)) {
                return true;
            }
        }
        return false;
    }

    public int getBannerHeight(String adName) {
        for (AdData adData : findAdsByName(adName)) {
            // Returns the first record's height in map order, or 0 when none has the name.
            return getAdHeight(adData.getId());
        }
        return 0;
    }

    /** 重新读取模块配置，加载新增的模块 */
    public void updateModules() {
        // Re-reads the names and loads only classes that no module instance already has. Modules
        // whose class has left the config stay loaded.
        readPendingClasses();
        for (String className : pendingClasses) {
            boolean loaded = false;
            for (AdModule module : modules) {
                loaded |= module.getClass().getName().equals(className);
            }
            if (!loaded) {
                loadModule(className);
            }
        }
    }

    /** 释放位置图层上的广告视图 */
    public void releaseLayout(String position) {
        // getAdLayout builds the full layer stack if it is missing, so this can create layers
        // before clearing one.
        FrameLayout layout = getAdLayout(position);
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    public void closeAdData(AdData adData) {
        if (adData != null) {

            int id = adData.getId();

            // 缓存中存在
            if (this.adDataMap.containsKey(id)) {
                // Removing by boxed id drops the record from the map. For two names the native
                // holder is dropped too, and the record is then recycled.
                this.adDataMap.remove(Integer.valueOf(id));
            }

            String adSource = adData.getAdName();
            if ((adSource.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 213))) || (adSource.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 36)))) {
                NativeAdManager.getInstance().removeNativeData(id);
            }

            // 回收广告
            adData.recycle();
        }
    }


    public void trimAdCache() {
        // Shares the instance lock with the blocks in addAd and the other request methods.
        // Iterator.remove on a ConcurrentHashMap key view removes from the map itself, and
        // iteration does not fail if other threads change the map.
        synchronized (this) {
            Set<Integer> keys = this.adDataMap.keySet();

            for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext(); ) {
                Integer key = iterator.next();
                AdData data = this.adDataMap.get(key);
                if (data != null) {
                    // Only closed and failed records are removed, so loading and shown records
                    // stay however many there are.
                    if (data.getStatus() == AdData.STATUS_CLOSED || data.getStatus() == AdData.STATUS_FAILED) {
                        data.recycle();
                        iterator.remove();
                    }
                }
            }
        }
    }

    public AdData getAdDataByKey(String key) {
        // A null or empty key returns null before parsing. Otherwise the lookup may also update
        // the record's params.
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            HashMap<String, String> adData = AdConfigLoader.parseJsonMap(key);

            return findAdData(adData);
        }
    }

    public Activity getTopActivity() {
        Activity activity = SdkManager.sharedInstance().getActivity();
        if (activity != null) {
            String tag = StringDecoder.decode(new byte[]{}, 66);
            String prefix = StringDecoder.decode(new byte[]{}, 91);
            LogUtil.logInfo(prefix, tag + activity.getLocalClassName());
        }

        // Prefers SdkManager's activity and falls back to the one recorded by activityOnResume. It
        // can still be null.
        return activity == null ? AdController.getInstance().getLastActivity() : activity;
    }

    public ActivityHost createAdHandler(final AdData ad) {
        // The host resolves the activity at each call, so it follows the current top activity
        // rather than the one present when it was made.
        return new ActivityHost() {
            @Override
            public Activity getActivity() {
                return getTopActivity();
            }

            @Override
            public void attachView(View view, String location) {
                AdData adData = ad;
                if((adData != null)) {
                    // Records with two names, or with one source, are marked displayed when their
                    // view is attached.
                    if( (adData.getAdName().equals(StringDecoder2.decode(new byte[]{}, 51))) || adData.getAdName().equals(StringDecoder2.decode(new byte[]{}, 178)) || adData.getAdSource().equals(StringDecoder2.decode(new byte[]{}, 209))) {
                        adData.markDisplayed();
                    }
                }
                AdManager.getInstance().addViewToLayout(view, location);
            }
        };
    }

    public final AdData findAdData(HashMap<String, String> adData) {
        return getAdDataFromMap(adData, true);

    }

    /**
     * Refreshes device info and runs the error check before routing. Returns true once loading is
     * posted to the module named by the primary value, and false when no such module exists.
     */
    public boolean loadAd(NativeDataMap nativeData) {
        final NativeDataMap finalNativeData = nativeData;
        DeviceInfo deviceInfo = ServiceLocator.deviceInfo;
        if(deviceInfo != null) {
            deviceInfo.refresh();
        }

        ErrorReporter configWatcher = ServiceLocator.errorReporter;
        if(configWatcher != null) {
            configWatcher.check();
        }

        String moduleName = nativeData.getPrimaryValue();
        final AdModule module = findModule(moduleName);
        if (module != null) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    module.loadAdSource(finalNativeData);
                }
            });
            return true;
        } else {
            return false;
        }

    }

    public final AdData getAdDataFromMap(HashMap<String, String> adData, boolean withParameters) {
        if(adData == null) return null;

        // The id entry is parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException to the caller. A missing entry returns null.
        String KeyStr = adData.get(StringDecoder2.decode(new byte[]{}, 154));
        if(KeyStr != null) {
            int adKey = Integer.parseInt(KeyStr);
            AdData cachedAd = this.adDataMap.get(adKey);
            // 保存传入参数
            if(withParameters && cachedAd != null) {
                // Params are copied only from maps with more than five entries. For example, a
                // three-entry key holding mainly the id is a pure lookup and leaves stored params
                // unchanged.
                if(adData.size() > 5) {
                    cachedAd.updateParams(adData);
                }
            }
            return cachedAd;
        }

        return null;
    }

    /**
     * Loads the named class with this class's loader. It is created only if it is an AdModule
     * subtype, through its no-argument constructor, and added only when init with the top activity
     * returns true. Other classes are ignored, and load or construction errors are printed and
     * skipped.
     */
    public final void loadModule(String className) {
        if(className == null) {
            return;
        }

        ClassLoader sAMClassLoader = AdManager.class.getClassLoader();
        try {
            if(assertionsOff || (sAMClassLoader != null)) {
                Class<AdModule> clazz = AdModule.class;
                Class<?> cls = sAMClassLoader.loadClass(className);
                if(clazz.isAssignableFrom(cls)) {
                    AdModule object = ((AdModule)(cls.newInstance()));
                    if(object.init(getTopActivity())) {
                        this.modules.add(object);
                    }
                }
                return;
            }

            throw new AssertionError();
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Loads a class by name, creates it and calls one of its no-argument methods, printing any
     * exception. Because the return sits in finally, the result is always {0, 0} and any
     * Throwable, not just the caught ones, is discarded.
     */
    public int[] probeSdk() {
        int[] result = {0, 0};

        // 通过反射创建实例并调用其无参方法，任何异常都被忽略
        try {
            Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 12));

            cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 9)).invoke(cls.newInstance());
        }
        catch(ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch(NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        finally {
            return result;
        }
    }

}
