package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** The SDK part's statistics; the statistics server is not part of this build, so they go to the log. */
public class DataCollectFactory {
    private static final String TAG = "MiGameStat";
    private static final DataCollectFactory instance = new DataCollectFactory();
    private volatile String fuid;

    public static DataCollectFactory getInstance() {
        return instance;
    }

    public void trackNum(OneTrackNumBean bean) {
        Logger.d(TAG, "num " + bean + " fuid=" + fuid);
    }

    public void trackClick(OneTrackEventBean bean) {
        Logger.d(TAG, "click " + bean);
    }

    public void trackPV(OneTrackEventBean bean) {
        Logger.d(TAG, "pv " + bean);
    }

    public void updateFuid(String fuid) {
        this.fuid = fuid;
    }
}
