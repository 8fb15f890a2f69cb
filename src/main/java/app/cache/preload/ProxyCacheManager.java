/*
 * Keeps one shared ProxyCacheManager that init builds from a disk store in an app subdirectory and
 * a ResourceDownloader. getInstance returns null until init has run.
 */
package app.cache.preload;

import android.content.Context;

import app.util.DirUtils;

public class ProxyCacheManager extends CacheManager {
    public static volatile ProxyCacheManager instance;

    public ProxyCacheManager(CacheStore store, BaseLoader downloader) {
        super(store, downloader);
    }

    public static ProxyCacheManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Double-checked locking on a volatile field means concurrent init calls build the manager
        // only once.
        if (instance == null) {
            synchronized (ProxyCacheManager.class) {
                if (instance == null) {
                    String path = DirUtils.getSubDir(context, StringTable.codec.text.bytes.decode.AltDecoder.decode(new byte[]{}, 35));
                    // 104857600 bytes is 100 × 1024 × 1024, that is 100 MiB.
                    DiskCacheStore store = DiskCacheStore.open(path, 104857600L);
                    ResourceDownloader downloader = new ResourceDownloader(context);
                    instance = new ProxyCacheManager(store, downloader);
                }
            }
        }
    }
}
