/*
 * Plain data holder for one event record, with getters and setters and a validity check requiring
 * a non-empty app key, category and action.
 */
package com.xiaomi.onetrack.db.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import obfuscator.strings.codec.runtime.decoder.StringDecoder;
import obfuscator.strings.codec.runtime.decoder.StringDecoder2;

public class Event {
    /**
     * Three priority levels, ordered low 0, mid 1, high 2.
     */
    public static final int LEVEL_HIGH = 2;
    public static final int LEVEL_LOW = 0;
    public static final int LEVEL_MID = 1;
    private static final String NULL_TAG = null;
    /**
     * action, category and extra start as empty strings while appKey starts null, so a new Event
     * fails isValid until appKey, category and action are all set.
     */
    private String action = "";
    private String appKey;
    private String category = "";
    private String extra = "";
    /**
     * Starts at zero, and setRetryCount stores any value without bounds.
     */
    private int retryCount = 0;
    private int type;
    private long timestamp;

    public String getExtra() {
        return this.extra;
    }

    public int getType() {
        return this.type;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getCategory() {
        return this.category;
    }

    public String getAction() {
        return this.action;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so passing null to any of the three setters also
     * makes the event invalid. Extra, type, timestamp and retry count are not checked. An
     * exception is logged and reported as invalid.
     */
    public boolean isValid() {
        try {
            if (TextUtils.isEmpty(this.appKey) || TextUtils.isEmpty(this.category) || TextUtils.isEmpty(this.action)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 50) + e.getMessage());
            return false;
        }
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
