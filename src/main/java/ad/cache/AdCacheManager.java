/*
 * Keeps a list of cached ads as one JSON string in a key-value store, along with a stored integer
 * count and a last-update time. Every method reaches that store through getStore(), which creates
 * it once and reuses it. saveAds merges incoming ads into the loaded list, sorts them by timestamp
 * and writes both the list and its size. loadAdList parses the list back, and getFirstAd and
 * removeAd work on that parsed list. isCacheEmpty reads only the stored integer, never the list.
 */
package ad.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.util.PrefsStore;
import app.util.LevelLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdCacheManager {
    public static PrefsStore store;

    // 找到第一条不为空的广告
    public static CachedAd getFirstAd() {
        // loadAdList returns null both when nothing is stored and when parsing fails, so either
        // case gives null here.
        final List<CachedAd> adList = loadAdList();
        if (adList == null || adList.isEmpty()) {
            return null;
        }
        // The parsed list may hold null entries, so the first non-null one is returned; when
        // saveAds last wrote the list, that is the entry with the oldest timestamp.
        int index = -1;
        for (int i = 0; i < adList.size(); i++) {
            CachedAd cachedAd = adList.get(i);
            if (cachedAd != null) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return null;
        }
        return adList.get(index);
    }

    // 读取广告
    public static List<CachedAd> loadAdList() {
        String adsListStr = getStore().getString(com.shield.strings.codec.core.StringDecoder.decode(new byte[]{}, 251), null);
        // An absent or empty string counts as no cache; null is returned rather than an empty
        // list, so callers must check for null.
        if (TextUtils.isEmpty(adsListStr)) {
            return null;
        }
        List<CachedAd> adList = null;
        try {
            java.lang.reflect.Type listType = new TypeToken<List<CachedAd>>() {
            }.getType();
            // Gson rebuilds CachedAd objects from their public fields; on a malformed string the
            // exception is logged and null is returned, just as for an empty cache.
            adList = GsonHolder.getGson().fromJson(adsListStr, listType);
        } catch (Exception e) {
            String errorMessage = com.shield.strings.codec.core.StringCipher.decode(new byte[]{}, 229);
            String exceptionMessage = e.getMessage();
            LevelLogger.errorMessage(errorMessage, exceptionMessage);
        }
        return adList;
    }

    // 保存广告，去重
    public static void saveAds(List<CachedAd> cacheAdList, boolean actionCliked) {
        // A null or empty input leaves everything stored untouched.
        if (cacheAdList == null || cacheAdList.isEmpty()) {
            return;
        }
        // When nothing is stored or it can't be parsed, the caller's own list is sorted in place
        // and saved as it is.
        List<CachedAd> localAdList = loadAdList();
        if (localAdList != null) {
            // Duplicates are removed only when the flag is set: each stored ad sharing an id with
            // an incoming one is dropped, so the incoming copy replaces it. For example, stored [A
            // id1 t5, B id2 t3] plus incoming [A' id1 t7] becomes [B, A'] with the flag and [B, A,
            // A'] without it, after sorting.
            if (actionCliked) {
                List<CachedAd> deleteAdList = new ArrayList<>();
                for (CachedAd cacheAd : cacheAdList) {
                    int index = indexOfAd(localAdList, cacheAd);
                    if (index != -1) {
                        deleteAdList.add(localAdList.get(index));
                    }
                }
                localAdList.removeAll(deleteAdList);
            }
            localAdList.addAll(cacheAdList);
            cacheAdList = localAdList;
        }

        //时间从老到新的顺序排序保存
        Collections.sort(cacheAdList, new Comparator<CachedAd>() {
            @Override
            public int compare(CachedAd cachedAd1, CachedAd cachedAd2) {
                if (cachedAd1.getTimestamp() == cachedAd2.getTimestamp()) {
                    return 0;
                }
                return cachedAd1.getTimestamp() < cachedAd2.getTimestamp() ? -1 : 1;
            }
        });

        String adsJsonText = GsonHolder.getGson().toJson(cacheAdList);
        getStore().putString(com.shield.strings.codec.core.StringDecoder.decode(new byte[]{}, 122), adsJsonText);
        getStore().putInt(com.shield.strings.codec.core.StringCipher.decode(new byte[]{}, 45), cacheAdList.size());
    }

    public static void clear() {
        getStore().clear();
    }

    public static boolean isCacheEmpty() {
        return getAdCount() == 0;
    }

    /**
     * Returns the position of the first non-null entry whose id equals ad's id, or -1 if there is
     * none; ad must be non-null whenever the list holds a non-null entry, since its id is read on
     * each comparison.
     */
    public static int indexOfAd(List<CachedAd> list, CachedAd ad) {
        int result = -1;
        for (int i = 0; i < list.size(); i++) {
            CachedAd cachedAd = list.get(i);
            if (cachedAd == null) continue;
            if (cachedAd.getId() == ad.getId()) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Created lazily on first use and then reused; because the field is public, assigning it
     * before the first call makes every method here use that store instead.
     */
    public static PrefsStore getStore() {
        if (store == null)
            store = new PrefsStore(com.shield.strings.codec.core.StringDecoder.decode(new byte[]{}, 22));
        return store;
    }

    public static void removeAd(CachedAd ad) {
        // Reads only the stored integer; when it is 0 the list is not parsed at all.
        if (isCacheEmpty()) {
            return;
        }
        List<CachedAd> cacheAdList = loadAdList();
        if (cacheAdList == null || cacheAdList.isEmpty()) {
            // The list is missing or unreadable here, so an int of 0 is stored and nothing else
            // changes.
            getStore().putInt(com.shield.strings.codec.core.StringCipher.decode(new byte[]{}, 229), 0);
            return;
        }
        int index = indexOfAd(cacheAdList, ad);
        if (index == -1) {
            return;
        }

        // Only the first entry with a matching id is removed, and the rest keep their order, so
        // the list needs no re-sort before it is written.
        cacheAdList.remove(index);
        getStore().putString(com.shield.strings.codec.core.StringCipher.decode(new byte[]{}, 4), GsonHolder.getGson().toJson(cacheAdList));
        getStore().putInt(com.shield.strings.codec.core.StringDecoder.decode(new byte[]{}, 77), cacheAdList.size());
    }

    public static long getLastUpdateTime() {
        // Returns 0 when no value is stored.
        return getStore().getLong(com.shield.strings.codec.core.StringCipher.decode(new byte[]{}, 184), 0l);
    }

    public static int getAdCount() {
        return getStore().getInt(com.shield.strings.codec.core.StringCipher.decode(new byte[]{}, 100), 0);
    }

    public static void setLastUpdateTime(long lastUpdateTime) {
        getStore().putLong(com.shield.strings.codec.core.StringCipher.decode(new byte[]{}, 180), lastUpdateTime);
    }
}
