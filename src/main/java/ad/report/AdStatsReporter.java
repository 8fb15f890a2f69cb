/*
 * Records ad and game events through ReportHelper and resets two daily integer preferences.
 * reportAdInfo writes an ad's id, type and source into the static BaseAdInfo.adInfoMap, then logs
 * and records that map. reportExposure sends a single name/value event. resetDailyCounter zeroes
 * its two counters at most once per calendar day, judged by a stored formatted date. All keys and
 * messages come from decoder calls.
 */
package ad.report;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.core.lifecycle.AdData;
import app.stats.report.SdkManager;
import app.device.util.LogUtil;
import app.device.util.Prefs;
import app.device.util.ReportHelper;
import adsdk.support.base.text.codec.AltStringDecoder;
import adsdk.support.base.text.codec.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AdStatsReporter {
    public static void reportAdInfo(final AdData adData) {
        HashMap adInfoMap = BaseAdInfo.adInfoMap;
        // When the shared map is null, nothing is logged or recorded.
        if (adInfoMap != null) {
            // Entries go into the shared static map itself, so they persist across calls and
            // overwrite the previous ad's values under the same keys.
            adInfoMap.put(StringDecoder.decode(new byte[]{}, 112), String.valueOf(adData.getAdId()));
            adInfoMap.put(StringDecoder.decode(new byte[]{}, 189), String.valueOf(adData.getAdType()));
            adInfoMap.put(StringDecoder.decode(new byte[]{}, 204), adData.getAdSource());
            LogUtil.logNotice(AltStringDecoder.decode(new byte[]{}, 66), AltStringDecoder.decode(new byte[]{}, 220) + adInfoMap);
            ReportHelper.recordEvent(SdkManager.sharedInstance().getContext(), AltStringDecoder.decode(new byte[]{}, 62), adInfoMap);
        }
    }

    /** 游戏上报的曝光/点击 */
    public static void reportExposure(String name, String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The event name doubles as the only parameter key.
        params.put(name, value);
        ReportHelper.recordEvent(SdkManager.sharedInstance().getContext(), name, params);
    }

    public static void resetDailyCounter() {
        SimpleDateFormat dailyDateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 194));
        String existingDate = dailyDateFormat.format(new Date());
        // Resets only when today's formatted date differs from the stored one; with no stored date
        // the default is empty, so the first call always resets.
        if (!existingDate.equals(Prefs.getString(StringDecoder.decode(new byte[]{}, 43), ""))) {
            // Logs two counter values before the reset; missing values read as 0.
            String log = StringDecoder.decode(new byte[]{}, 126) + Prefs.getInt(AltStringDecoder.decode(new byte[]{}, 68), 0) + StringDecoder.decode(new byte[]{}, 177) + Prefs.getInt(AltStringDecoder.decode(new byte[]{}, 104), 0);
            LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 241), log);
            Prefs.putInt(StringDecoder.decode(new byte[]{}, 61), 0);
            Prefs.putInt(AltStringDecoder.decode(new byte[]{}, 33), 0);
            // Storing today's date makes later calls on the same day skip the reset.
            Prefs.putString(AltStringDecoder.decode(new byte[]{}, 162), dailyDateFormat.format(new Date()));
            LogUtil.logNotice(AltStringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 52));
        }
    }
}
