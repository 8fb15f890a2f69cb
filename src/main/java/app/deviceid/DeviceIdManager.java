/*
 * Derives, caches and stores a device identifier. refreshDeviceId tries a chain of hardware and
 * telephony inputs in turn and hashes the chosen input into a name-based UUID. It also records a
 * label for that input in source. loadOrCreateId first reads a stored id and derives a new one
 * only when that stored value does not pass isInvalidId. getDeviceIdWithRetry re-reads the stored
 * id and triggers derivation once a 1500 ms wait has elapsed. The singleton carries deviceId,
 * source, lastCheckMillis and retryCount between calls.
 */
package app.deviceid;

import android.os.Build;
import android.text.TextUtils;

import com.device.info.DeviceInfo;

import app.stats.report.SdkManager;
import app.device.util.LogUtil;
import app.device.util.PreferenceStore;
import app.device.util.StringCodec;
import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceIdManager {

    /**
     * Created lazily by getInstance and shared by every caller of it.
     */
    public static DeviceIdManager instance = null;

    /**
     * Label for the input that produced deviceId; stored next to the id and read back by
     * getSourceHash.
     */
    public String source;
    public String deviceId;
    /**
     * Time of the first empty-id poll in getDeviceIdWithRetry; 0 means no poll has been stamped
     * yet.
     */
    public long lastCheckMillis;
    /**
     * While zero or below, a call to loadOrCreateId with an empty sourceId only increments this
     * instead of deriving an id.
     */
    public int retryCount;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    /**
     * 加载或生成设备ID
     * 
     * @param sourceId 设备标识源数据
     * @param forceGenerate 无当前页面时也重新生成
     */
    public void loadOrCreateId(String sourceId, boolean forceGenerate) {
        // isInvalidId is true for a non-empty value that does not match the decoded pattern, so
        // such a stored id is kept as is and the method returns early.
        this.deviceId = PreferenceStore.getString(SecondaryStringDecoder.decode(new byte[] {}, 85), "");
        if (isInvalidId(this.deviceId)) {
            return;
        }

        // Trace: retryCount 0 and sourceId "" gives retryCount 1 with nothing derived, so a later
        // call with an empty sourceId goes on to the else branch.
        if (this.retryCount <= 0 && TextUtils.isEmpty(sourceId)) {
            this.retryCount++;
        } else {
            String logMsg = StringDecoder.decode(new byte[] {}, 144) + sourceId;
            LogUtil.logDebug(StringDecoder.decode(new byte[] {}, 171), logMsg);

            // Hashing with nameUUIDFromBytes is deterministic, so the same sourceId always yields
            // the same id; the id and its label are written under two preference keys.
            if (isInvalidId(sourceId)) {
                this.source = StringDecoder.decode(new byte[] {}, 25);
                this.deviceId = UUID.nameUUIDFromBytes(sourceId.getBytes()).toString();
                PreferenceStore.getMMKV().putString(StringDecoder.decode(new byte[] {}, 9),
                                                    deviceId);
                PreferenceStore.getMMKV().putString(SecondaryStringDecoder.decode(new byte[] {}, 2),
                                                    source);
            } else if (SdkManager.sharedInstance().getCurrentActivity() != null || forceGenerate) {
                refreshDeviceId();
            }
        }
    }

    public String getSourceHash() {
        // Falls back from the field to the stored value to a decoded default. The field is
        // assigned inside the condition, so later calls skip the store read.
        if (TextUtils.isEmpty(this.source) && TextUtils.isEmpty(this.source = PreferenceStore.getMMKV()
                .getString(StringDecoder.decode(new byte[] {}, 91),
                "")))
            this.source = StringDecoder.decode(new byte[] {}, 138);
        // The returned value encodes the source label, not the device id.
        String encoded = StringCodec.encodeBytes(this.source.getBytes());
        String logMsg = SecondaryStringDecoder.decode(new byte[] {}, 142) + encoded;
        LogUtil.logDebug(StringDecoder.decode(new byte[] {}, 89), logMsg);
        return encoded;
    }

    /**
     * 非空且不匹配给定格式时返回 true
     */
    public boolean isInvalidId(String str) {
        // Null or empty gives false, so callers treat a missing id as not yet set.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // The pattern is compiled again on each call.
        Pattern pattern = Pattern.compile(SecondaryStringDecoder.decode(new byte[] {}, 143));
        Matcher matcher = pattern.matcher(str);
        return !matcher.matches();
    }

    /**
     * 刷新设备ID,按照多种策略获取
     */
    public final void refreshDeviceId() {
        String token;
        String logMsg;
        String temp;
        // Every later step runs only while isInvalidId(deviceId) is false, so the first step that
        // sets a non-matching id ends the chain.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < 26) {
            // Used only below API 26; the id hashes the Android id plus hardware, while source
            // records hardware plus a suffix.
            temp = DeviceInfo.getStoredAndroidIdOrFetch() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(temp)) {
                this.source = DeviceInfo.getHardware() + SecondaryStringDecoder.decode(new byte[] {}, 242);
                this.deviceId = UUID.nameUUIDFromBytes(temp.getBytes()).toString();
            }
            logMsg = SecondaryStringDecoder.decode(new byte[] {}, 116) + temp;
            LogUtil.logDebug(StringDecoder.decode(new byte[] {}, 98), logMsg);
        }

        if (!isInvalidId(this.deviceId)) {
            temp = DeviceInfo.getImeiFromTelephony();
            if (!TextUtils.isEmpty(temp)) {
                this.source = temp + SecondaryStringDecoder.decode(new byte[] {}, 130);
                this.deviceId = UUID.nameUUIDFromBytes(temp.getBytes()).toString();
            }
            logMsg = SecondaryStringDecoder.decode(new byte[] {}, 91) + temp;
            LogUtil.logDebug(SecondaryStringDecoder.decode(new byte[] {}, 202), logMsg);
        }

        if (!isInvalidId(this.deviceId)) {
            temp = DeviceInfo.getSdkImei();
            if (!TextUtils.isEmpty(temp)) {
                this.source = temp + StringDecoder.decode(new byte[] {}, 160);
                this.deviceId = UUID.nameUUIDFromBytes(temp.getBytes()).toString();
            }
            logMsg = SecondaryStringDecoder.decode(new byte[] {}, 159) + temp;
            LogUtil.logDebug(SecondaryStringDecoder.decode(new byte[] {}, 254), logMsg);
        }

        if (!isInvalidId(this.deviceId)) {
            token = DeviceInfo.getBrand();
            // This step runs only for the two decoded brand values, compared in lower case.
            if (!TextUtils.isEmpty(token) && (token.toLowerCase().equals(StringDecoder.decode(new byte[] {}, 155)) || token.toLowerCase().equals(SecondaryStringDecoder.decode(new byte[] {}, 111)))) {
                temp = DeviceInfo.getSystemProperty("") + DeviceInfo.getHardware();
                if (!TextUtils.isEmpty(temp)) {
                    this.source = DeviceInfo.getHardware() + SecondaryStringDecoder.decode(new byte[] {}, 140);
                    this.deviceId = UUID.nameUUIDFromBytes(temp.getBytes()).toString();
                }
                logMsg = StringDecoder.decode(new byte[] {}, 59) + temp;
                LogUtil.logDebug(SecondaryStringDecoder.decode(new byte[] {}, 106), logMsg);
            }
        }

        // This serial-plus-build-id step is limited to API 26 and above, the reverse of the first
        // step.
        if (!isInvalidId(this.deviceId) && sdkVersion >= 26) {
            token = DeviceInfo.getSerialFromProperty();
            if (!TextUtils.isEmpty(token) && !token.equals(SecondaryStringDecoder.decode(new byte[] {}, 150))) {
                temp = DeviceInfo.getSerialFromProperty() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(temp)) {
                    this.source = DeviceInfo.getBuildId() + StringDecoder.decode(new byte[] {}, 130);
                    this.deviceId = UUID.nameUUIDFromBytes(temp.getBytes()).toString();
                }
                logMsg = SecondaryStringDecoder.decode(new byte[] {}, 233) + temp;
                LogUtil.logDebug(StringDecoder.decode(new byte[] {}, 244), logMsg);
            }
        }

        if (!isInvalidId(this.deviceId)) {
            temp = DeviceInfo.getBootTimeOffset() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(temp)) {
                this.source = DeviceInfo.getHardware() + StringDecoder.decode(new byte[] {}, 237);
                this.deviceId = UUID.nameUUIDFromBytes(temp.getBytes()).toString();
            }
            logMsg = SecondaryStringDecoder.decode(new byte[] {}, 25) + temp;
            LogUtil.logDebug(SecondaryStringDecoder.decode(new byte[] {}, 1), logMsg);
        }

        // When no step produced an id, a decoded constant becomes deviceId, and source keeps
        // whatever an earlier step set.
        if (!isInvalidId(this.deviceId)) {
            logMsg = SecondaryStringDecoder.decode(new byte[] {}, 109);
            temp = StringDecoder.decode(new byte[] {}, 248);
            LogUtil.logDebug(logMsg, temp);
            this.deviceId = SecondaryStringDecoder.decode(new byte[] {}, 2);
        }

        // The id and label are stored only when deviceId differs from the decoded constant.
        if (!this.deviceId.equals(StringDecoder.decode(new byte[] {}, 105))) {
            PreferenceStore.getMMKV().putString(StringDecoder.decode(new byte[] {}, 196),
                                                deviceId);
            PreferenceStore.getMMKV().putString(StringDecoder.decode(new byte[] {}, 181),
                                                source);
        }
    }

    /**
     * 获取设备ID
     */
    public String getDeviceIdWithRetry() {
        // Always overwrites deviceId with the stored value, even when that value is empty.
        String temp = PreferenceStore.getString(StringDecoder.decode(new byte[] {}, 207), "");
        this.deviceId = temp;
        if (TextUtils.isEmpty(deviceId) && SdkManager.sharedInstance().isReady()) {
            long sysTime1 = this.lastCheckMillis;
            long sysTime2 = System.currentTimeMillis();
            // The first empty poll only stamps the time. Trace: stamp 10000 and a call at 11600
            // gives 1600 > 1500, so a retry runs. The stamp is not moved afterwards, so each later
            // empty poll past the window retries again.
            if (sysTime1 == 0) {
                this.lastCheckMillis = sysTime2;
            } else if (sysTime2 - this.lastCheckMillis > 1500) {
                this.retryCount++;
                String imei = DeviceInfo.getStoredImeiOrFetch();
                loadOrCreateId(imei, true);
            }
        }
        // May return an id that loadOrCreateId has just set during this call.
        return this.deviceId;
    }

    /**
     * 通过源数据解析设备ID
     * 
     * @param ime 设备标识源数据
     */
    public void resolveWithSource(String ime) {
        // Not forced, so full derivation here needs a current activity.
        loadOrCreateId(ime, false);
    }
}
