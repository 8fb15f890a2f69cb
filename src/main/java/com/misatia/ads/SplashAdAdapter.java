/*
 * An AdModule that passes each lifecycle and ad call straight to the PageRequestManager singleton,
 * so opening, closing, loading, splash requests and timeout clearing each become one manager call.
 * loadAdSource is the only method with its own logic: it gives the manager the native data's
 * primary value, sets the shared isAcBackOpen flag from a config lookup, and resets the daily
 * stats counter. init and onPause only add logging around the base behaviour, and checkAD does
 * nothing.
 */
package com.misatia.ads;

import android.app.Activity;

import com.rentefen.pchxao;

import adsdk.base.util.text.decode.StringDecoder;
import adsdk.base.util.text.decode.StringDecoder2;
import ads.core.lifecycle.ActivityHost;
import ads.core.lifecycle.AdData;
import ads.core.manager.lifecycle.AdManager;
import ads.core.manager.lifecycle.AdModule;
import ads.core.lifecycle.NativeDataMap;
import ad.report.AdStatsReporter;
import app.device.util.LogUtil;
import ad.feed.adapter.PageRequestManager;

public class SplashAdAdapter extends AdModule {

    public static final String adapterName = StringDecoder.decode(new byte[]{}, 229);
    public static final String TAG = StringDecoder.decode(new byte[]{}, 121);
    /**
     * Static, so all instances share it; it is false until loadAdSource has run, and each later
     * loadAdSource call sets it again.
     */
    public static boolean isAcBackOpen = false;

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, 45);
    }

    @Override
    public void openAD(AdData adData, ActivityHost activityHost) {
        PageRequestManager.getInstance().updateRequest(adData, activityHost);
    }

    @Override
    public void closeAD(AdData adData) {
        PageRequestManager.getInstance().dispatchByType(adData);
    }

    @Override
    public void checkAD(AdData adData) {

    }

    /**
     * Not marked as an override, so only callers holding this class type reach this two-argument
     * form; the four-string overload below overrides the base method.
     */
    public void openSplash(AdData adData, String adInfo) {
        PageRequestManager.getInstance().submitRequest(adData, adInfo);
    }

    @Override
    public void openSplash(String s, String s1, String s2, String s3) {
        PageRequestManager.getInstance().requestAd(s, s1, s2, s3);
    }

    public boolean isinitBH = false;

    @Override
    public void loadAD(AdData adData) {
        PageRequestManager.getInstance().storeRequest(adData);
    }


    @Override
    public boolean init(Activity activity) {
        // The base init runs before the log line, and the result is true whatever the base call
        // did.
        super.init(activity);
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 154));
        return true;
    }

    @Override
    public void loadAdSource(NativeDataMap nativeDataMap) {
        PageRequestManager.getInstance().hasPermissions(nativeDataMap.getPrimaryValue());
        String reporter = pchxao.requestConfig(StringDecoder.decode(new byte[]{}, 159));
        // True only when the config value exactly matches the decoded string; any other value
        // resets the flag to false.
        isAcBackOpen = reporter.equals(StringDecoder.decode(new byte[]{}, 46));

        AdStatsReporter.resetDailyCounter();
    }

    @Override
    public void clearTimeOutAd(AdData adData) {
        PageRequestManager.getInstance().clearRequest(adData);
    }

    @Override
    public void onDestroy() {
        // Hands the manager the current top activity before the base teardown runs, so it is
        // picked up while this module is still intact.
        PageRequestManager.getInstance().attachActivity(AdManager.getInstance().getTopActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 1));
    }
}
