/*
 * Keeps an NTP-based correction so getServerTime can give server time without a network call. sync
 * runs on ExecutorManager and asks each host in turn, with a 30 second timeout, stopping at the
 * first success. On success it records an elapsed-realtime anchor and the corrected server time.
 * hosts starts empty, so sync finds nothing unless it is filled first.
 */
package app.device.util;

import app.task.executor.ExecutorManager;
import app.text.core.common.codec.StringDecoder2;

import java.util.Date;

public class ServerClock {
    public static ServerClock instance;
    public String[] hosts = new String[]{};
    public static String TAG = "DNTimeUtils";
    public boolean synced = false;
    /**
     * Zero means no successful sync. getServerTime tests this field, not synced.
     */
    public long syncElapsed;
    public long syncServerTime;

    public static ServerClock getInstance() {
        if (instance == null) {
            instance = new ServerClock();
        }
        return instance;
    }

    public Date getServerTime() {
        long elapsedRealtime = android.os.SystemClock.elapsedRealtime();
        // Until a sync succeeds, the result is the local wall clock. After one, for example with
        // anchor 1000, server time 5000 and elapsed 4000, it returns 8000.
        if (syncElapsed == 0) {
            //没能获取到网络时间，采用本地时间
            return new Date(System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime() + elapsedRealtime);
        } else {
            //返回真实校正后的网络时间
            return new Date(elapsedRealtime - syncElapsed + syncServerTime);
        }
    }

    public void sync() {
        ExecutorManager.getInstance().executeImmediately(new Runnable() {
            @Override
            public void run() {
                NtpClient ntpClient = new NtpClient();
                for (String host : hosts) {
                    if (ntpClient.requestTime(host, 30 * 1000)) {
                        // now is only logged, in seconds. The stored pair below uses
                        // getClockOffset instead.
                        long now = android.os.SystemClock.elapsedRealtime() + ntpClient.getCorrectedTime() - ntpClient.getResponseElapsedRealtime();
                        LogUtil.logNotice(TAG, StringDecoder2.decode(new byte[]{}, 113) + (now / 1000));
                        syncElapsed = android.os.SystemClock.elapsedRealtime();
                        syncServerTime = System.currentTimeMillis() + ntpClient.getClockOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    public long getElapsedRealtime() {
        return android.os.SystemClock.elapsedRealtime();
    }
}
