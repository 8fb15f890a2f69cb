/*
 * Backs CacheStore with a DiskLruCache that keeps one string value per entry, filed under the MD5
 * of the URL. load opens an editor for a URL, parks it in the editors map and returns
 * editor.getString(0). A later remove takes that editor back out, commits or aborts it, then
 * flushes. fetch reads through a snapshot and never opens an editor. If opening the cache fails,
 * diskCache stays null, so load and fetch return null.
 */
package app.cache.preload;

import app.util.LevelLogger;
import app.util.Md5Hasher;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCacheStore implements CacheStore {
    public DiskLruCache diskCache;
    // Editors opened by load(), kept until remove() commits or aborts them
    public ConcurrentHashMap<String, DiskLruCache.Editor> editors = new ConcurrentHashMap<>();

    public static DiskCacheStore open(String cachePath, long cacheSize) {
        try {
            DiskCacheStore store = new DiskCacheStore();
            File diskCacheDir = new File(cachePath);
            // Uses app version 1 and one value per entry, so every read and edit uses index 0;
            // cacheSize caps the cache's total size.
            store.diskCache = DiskLruCache.open(diskCacheDir, 1, 1, cacheSize);
            return store;
        } catch (IOException e) {
            LevelLogger.errorWithThrowable(StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 239), StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 122), e);
            // a store without a disk cache, which keeps and finds nothing
            return new DiskCacheStore();
        }
    }

    @Override
    public String load(String url) {
        try {
            if (this.diskCache == null) {
                return null;
            } else {
                DiskLruCache.Editor editor = this.diskCache.edit(this.toKey(url));
                // edit gives null while the entry is already being edited. putIfAbsent keeps at
                // most one parked editor per URL; if one is already parked, the value is not
                // returned and null comes back instead.
                return editor != null && this.editors.putIfAbsent(url, editor) == null ? editor.getString(0) : null;
            }
        } catch (IOException e) {
            LevelLogger.errorWithThrowable(StringTable.codec.text.bytes.decode.AltDecoder.decode(new byte[]{}, 129), StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 26), e);
            return null;
        }
    }

    @Override
    public boolean remove(String key, boolean commit) {
        // The editor is dropped from the map before it is committed, so a commit that throws still
        // leaves no stale editor behind.
        DiskLruCache.Editor editor = this.editors.get(key);
        this.editors.remove(key);
        if (editor != null) {
            try {
                if (commit) {
                    editor.commit();
                } else {
                    editor.abort();
                }

                if (this.diskCache == null) {
                    return false;
                }

                this.diskCache.flush();
            } catch (IOException e) {
                LevelLogger.errorWithThrowable(StringTable.codec.text.bytes.decode.AltDecoder.decode(new byte[]{}, 227), StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 41), e);
                return false;
            } catch (IllegalStateException e) {
                LevelLogger.errorWithThrowable(StringTable.codec.text.bytes.decode.AltDecoder.decode(new byte[]{}, 246), StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 111), e);
                return false;
            }
        }

        // Also true when no editor was parked for the key, for example after load returned null.
        return true;
    }

    @Override
    public String fetch(String url) {
        String result = null;

        try {
            if (this.diskCache == null) {
                return null;
            }

            DiskLruCache.Snapshot snapShot = this.diskCache.get(this.toKey(url));
            if (snapShot != null) {
                result = snapShot.getString(0);
                // The snapshot is closed right after its single value is read. The result stays
                // null when there is no entry or an IOException occurs.
                snapShot.close();
                this.diskCache.flush();
            }
        } catch (IOException e) {
            LevelLogger.errorWithThrowable(StringTable.codec.text.bytes.decode.AltDecoder.decode(new byte[]{}, 135), StringTable.codec.text.bytes.decode.Decoder.decode(new byte[]{}, 43), e);
        }

        return result;
    }

    // Cache entries are stored under the MD5 of the given key
    public final String toKey(String cacheKey) {
        return Md5Hasher.md5Text(cacheKey);
    }
}
