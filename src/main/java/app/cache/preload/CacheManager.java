/*
 * Coordinates caching of URLs. fetch marks a URL as pending, asks the store for a target path and
 * passes both to the loader, whose results come back through the listener field. Those callbacks
 * clear the pending mark, update the store and pass the outcome to registered Listener objects as
 * onLoaded or onUpdated. The keys list keeps a URL from being fetched twice while it is in flight.
 */
package app.cache.preload;

import android.text.TextUtils;

import app.util.LevelLogger;
import strings.decode.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class CacheManager {
    public CacheDownloadListener listener = new CacheDownloadListener() {
        /**
         * 缓存url成功
         */
        @Override
        public void onDownloaded(String url) {
            keys.remove(url);
            // onLoaded fires only when store.remove with true returns true; otherwise subscribers
            // get onUpdated, just as they do on failure.
            if (store.remove(url, true)) {
                notifyLoaded(url);
            } else {
                notifyUpdated(url);
            }
        }

        /**
         * 缓存url失败
         */
        @Override
        public void onFailed(String url, int errorCode) {
            keys.remove(url);
            store.remove(url, false);
            notifyUpdated(url);
        }
    };
    public CacheStore store;
    public BaseLoader loader;
    public List<String> keys;
    /**
     * A copy-on-write set lets the notify loops iterate while listeners are added or removed, and
     * it ignores duplicate registrations.
     */
    public CopyOnWriteArraySet<Listener> listeners;

    public CacheManager(CacheStore store, BaseLoader handler) {
        this.store = store;
        this.loader = handler;
        this.keys = new ArrayList<>();
        this.listeners = new CopyOnWriteArraySet<>();
        // The loader must get this callback before any fetch, or finished downloads would never
        // clear keys or reach subscribers.
        this.loader.setListener(listener);
    }

    /**
     * 加载资源
     */
    public void load(String url) {
        fetch(url, false);
    }

    /**
     * 取得资源
     */
    public void fetch(String url, boolean priority) {
        // Empty URLs and URLs already pending are ignored; for example, a second fetch of the same
        // URL before its callback arrives does nothing.
        if (TextUtils.isEmpty(url) || keys.contains(url)) {
            return;
        }
        keys.add(url);
        Object[] args = {};
        LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 136), args);
        String path = store.load(url);
        // An empty path from the store means nothing will be downloaded, so the pending mark is
        // dropped to allow a later fetch.
        if (TextUtils.isEmpty(path)) {
            keys.remove(url);
            return;
        }
        loader.download(url, path, priority);
    }

    /**
     * Returns null for an empty URL; otherwise returns whatever the store holds for it.
     */
    public String getCachePath(String url) {
        return TextUtils.isEmpty(url) ? null : store.fetch(url);
    }

    /**
     * 添加监听器
     */
    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public final synchronized void notifyLoaded(String url) {
        Object[] args = {};
        LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 215), args);
        for (Listener item : listeners) {
            if (item != null) {
                item.onLoaded(url);
            }
        }
    }

    public final synchronized void notifyUpdated(String url) {
        String message = StringDecoder.decode(new byte[]{}, 199) + url;
        LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 169), message);
        for (Listener item : listeners) {
            if (item != null) {
                item.onUpdated(url);
            }
        }
    }

    public interface Listener {
        void onLoaded(String url);

        void onUpdated(String url);
    }

}
