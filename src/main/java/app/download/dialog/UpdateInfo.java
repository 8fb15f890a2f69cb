/*
 * Holds one update's parameters, parsed from a string map in the constructor, plus download-state
 * flags that callers set afterwards. Text fields fall back to empty strings when their key is
 * absent. The three numeric fields are parsed from their value or from a decoded default, so a
 * non-numeric value throws NumberFormatException.
 */
package app.download.dialog;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

import java.util.HashMap;

public class UpdateInfo {
    public int pollInterval;
    public String description;
    public String title;
    public String type;
    /**
     * downloaded and resumable are never read from the map; they start false and change only
     * through their setters.
     */
    public boolean downloaded;
    public String url;
    public String notice;
    public int versionCode;
    public boolean resumable;
    public int retryDelay;

    public UpdateInfo(HashMap<String, String> map) {
        // A null map leaves every field at its Java default: null strings and zeros.
        if (map != null) {
            this.title = readString(map, StringDecoder.decode(new byte[0], 70), "");
            this.url = readString(map, ByteStringDecoder.decode(new byte[0], 128), "");
            this.description = readString(map, StringDecoder.decode(new byte[0], 177), "");
            this.type = readString(map, StringDecoder.decode(new byte[0], 183), "");
            this.notice = readString(map, ByteStringDecoder.decode(new byte[0], 28), "");
            // A key present with a null value yields null here, and parseInt(null) throws
            // NumberFormatException.
            this.versionCode = Integer.parseInt(readString(map, ByteStringDecoder.decode(new byte[0], 164), ByteStringDecoder.decode(new byte[0], 254)));
            this.retryDelay = Integer.parseInt(readString(map, StringDecoder.decode(new byte[0], 133), StringDecoder.decode(new byte[0], 11)));
            this.pollInterval = Integer.parseInt(readString(map, ByteStringDecoder.decode(new byte[0], 65), ByteStringDecoder.decode(new byte[0], 5)));
        }
    }

    public void pause(long millis) {
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public String getType() {
        return this.type;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public boolean isDownloaded() {
        return this.downloaded;
    }

    /**
     * Because it tests containsKey rather than checking get for null, a key mapped to null returns
     * null instead of the default.
     */
    public final String readString(HashMap<String, String> map, String key, String defaultValue) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return defaultValue;
    }

    public boolean isResumable() {
        return this.resumable;
    }

    public String getUrl() {
        return this.url;
    }

    public int getRetryDelay() {
        return this.retryDelay;
    }

    public String getNotice() {
        return this.notice;
    }

    public int getPollInterval() {
        return this.pollInterval;
    }
}
