/*
 * Adds up usage in whole seconds between readings of the device elapsed clock. start records the
 * first reading, and each onPause adds the seconds since the last reading to sessionTime. The same
 * seconds also go to three stored totals: the overall total always, today's total only if the
 * stored date equals today, and the recent total only if a stored timestamp lies within the last
 * 24 hours. This class only reads that stored date and timestamp.
 */
package app.analytics;

import com.device.info.DeviceInfo;

import app.device.util.Prefs;

import app.security.strings.codec.impl.StringDecoder;
import app.security.strings.codec.impl.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 使用时长计时器：按秒累计，并保存总时长、当天时长和最近一天内的时长
 */
public class UsageTimer {

    /**
     * Apart from lastTick, a raw clock reading that saveElapsed divides by 1000, these fields hold
     * seconds, and the three stored totals keep the value from the last save.
     */
    public long sessionTime;
    public long todayTime;
    public long totalTime;
    public long lastTick;
    public long recentTime;

    public void start() {
        // Until this runs, lastTick stays 0 and saveElapsed does nothing.
        lastTick = DeviceInfo.getElapsedRealtime();
    }


    public void onStart() {

    }




    // 距离保存的时间戳是否在一天之内
    public boolean isWithinOneDay() {
        long diff = System.currentTimeMillis() - Prefs.getLong(StringDecoder2.decode(new byte[]{}, 90), 0);
        // An absent timestamp reads as 0, so diff is the full current epoch time, which is far
        // above 86,400,000, and the result is false. A timestamp in the future gives a diff of 0
        // or less and is also false.
        if (diff > 0 && diff <= 24L * 60L * 60L * 1000L) {
            return true;
        }
        return false;
    }

    public final String getTodayDate() {
        // The date is formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 233), Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }





    public void onResume() {
    }

    public void onPause() {
        saveElapsed();
    }



    public void saveElapsed() {
        if (lastTick > 0) {
            // Integer division drops partial seconds, so 2,900 ms counts as 2. A gap under 1,000
            // ms counts as 0 and adds nothing.
            long elapsed = (DeviceInfo.getElapsedRealtime() - lastTick) / 1000L;
            if (elapsed > 0) {
                sessionTime += elapsed;
                String totalKey = StringDecoder2.decode(new byte[]{}, 161);
                totalTime = Prefs.getLong(totalKey, 0) + elapsed;
                Prefs.putLong(totalKey, totalTime);
                if (isToday()) {
                    String todayKey = StringDecoder2.decode(new byte[]{}, 255);
                    todayTime = Prefs.getLong(todayKey, 0) + elapsed;
                    Prefs.putLong(todayKey, todayTime);
                }
                if (isWithinOneDay()) {
                    String recentKey = StringDecoder.decode(new byte[]{}, 26);
                    recentTime = Prefs.getLong(recentKey, 0) + elapsed;
                    Prefs.putLong(recentKey, recentTime);
                }
            }
            // The clock is read again even when elapsed was 0, so a gap of less than one second is
            // lost rather than carried over.
            lastTick = DeviceInfo.getElapsedRealtime();
        }
    }




    // 保存的日期是否为今天
    public boolean isToday() {
        return Prefs.getString(StringDecoder.decode(new byte[]{}, 61), "").equals(getTodayDate());
    }



}
