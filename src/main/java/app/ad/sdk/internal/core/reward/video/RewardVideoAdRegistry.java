/*
 * Keeps per-ad-id video frame bitmaps and interaction listeners in two thread-safe maps on one
 * shared instance, so one component can register them and another fetch them by the same id.
 */
package app.ad.sdk.internal.core.reward.video;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 激励视频广告的登记处：按广告 id 记下视频首帧和交互监听，供激励视频页取用
 */
public class RewardVideoAdRegistry {
    private static final RewardVideoAdRegistry instance = new RewardVideoAdRegistry();

    public final ConcurrentHashMap<Long, Bitmap> images = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new ConcurrentHashMap<>();

    public static RewardVideoAdRegistry getInstance() {
        return instance;
    }

    /**
     * A null image is ignored, so any earlier bitmap stored for the id stays in place.
     */
    public void setImage(long id, Bitmap image) {
        if (image != null) {
            images.put(id, image);
        }
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long id) {
        return listeners.get(id);
    }

    public void setListener(long id, RewardVideoAd.RewardVideoInteractionListener listener) {
        listeners.put(id, listener);
    }

    /**
     * Clears the id from both maps, dropping the references to its bitmap and listener.
     */
    public void remove(long id) {
        images.remove(id);
        listeners.remove(id);
    }
}
