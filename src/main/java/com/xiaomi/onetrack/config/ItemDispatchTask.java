/*
 * Walks an item array in a JSON payload and schedules a delayed message on ConfigLoader's handler
 * for each key whose remote value is newer than the cached one. The pending-keys map shared with
 * ConfigLoader keeps a key from being scheduled again while its message waits. The key is marked
 * pending right after the message is sent.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import obfuscated.strings.runtime.codec.impl.StringDecoder;
import obfuscated.strings.runtime.codec.impl.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ItemDispatchTask implements Runnable {
    public final JSONObject payload;

    public ItemDispatchTask(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        Logger2.debug(StringDecoder2.decode(new byte[0], 3), StringDecoder2.decode(new byte[0], 197));
        JSONArray array = this.payload.optJSONArray(StringDecoder2.decode(new byte[0], 138));
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // A null element gives an empty key, which the isEmpty check below skips.
                String key = item == null ? "" : item.optString(StringDecoder.decode(new byte[0], 129));
                Logger2.debug(StringDecoder2.decode(new byte[0], 225), StringDecoder.decode(new byte[0], 206) + key);
                if (!TextUtils.isEmpty(key)) {
                    // A missing field reads as 0, which fails the remoteValue > 0 test below.
                    int remoteValue = item == null ? 0 : item.optInt(StringDecoder.decode(new byte[0], 20));
                    int cachedValue = ConfigCache.getInstance().getIntValue(key);
                    boolean shouldRequest = ConfigLoader.shouldRequest(key);
                    // A key counts as pending only when the map holds TRUE for it; an absent key
                    // or a FALSE entry allows scheduling.
                    boolean alreadyPending = ConfigLoader.getPendingKeys().containsKey(key) && ((Boolean) ConfigLoader.getPendingKeys().get(key)).booleanValue();
                    Logger2.debug(StringDecoder2.decode(new byte[0], 251), StringDecoder2.decode(new byte[0], 7) + cachedValue + StringDecoder.decode(new byte[0], 142) + remoteValue + StringDecoder2.decode(new byte[0], 68) + shouldRequest + StringDecoder.decode(new byte[0], 252) + alreadyPending);
                    // Example: cached 3, remote 5, request allowed and not pending sends a
                    // message; remote 3 against cached 3 sends nothing.
                    if (remoteValue > 0 && remoteValue > cachedValue && shouldRequest && !alreadyPending) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = key;
                        // random delay of up to 30 minutes
                        long delay = (long) (Math.random() * 1800000.0);
                        Logger2.debug(StringDecoder.decode(new byte[0], 235), StringDecoder.decode(new byte[0], 158) + delay + StringDecoder.decode(new byte[0], 127));
                        ConfigLoader.getHandler().sendMessageDelayed(message, delay);
                        ConfigLoader.getPendingKeys().put(key, Boolean.TRUE);
                    }
                }
            }
        }
    }
}
