/*
 * Stores each key's values as plain files in one directory, with the file system as its only
 * record. An Editor hands out paths of .tmp files for a writer to fill, and commit renames them to
 * their final names. get marks a committed entry as used by touching its modification time.
 * trimToSize then deletes committed files, oldest-modified first, until the directory fits
 * maxSize.
 */
package app.cache.preload;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * 磁盘LRU缓存：每个键对应目录里的文件。和常见的 DiskLruCache 不同，Editor 和 Snapshot 的 getString
 * 返回文件路径（Editor 是写入中的临时文件，Snapshot 是已提交的文件），由下载器直接写文件。
 * 超过容量时删掉最久没用的文件。
 */
public class DiskLruCache {
    /**
     * Files ending in this are in-progress writes; trimToSize never deletes them.
     */
    public static final String DIRTY_SUFFIX = ".tmp";

    public final File directory;
    public final int valueCount;
    public final long maxSize;
    /**
     * A key stays here from edit until its Editor's commit or abort, so an Editor dropped without
     * either makes every later edit of that key return null.
     */
    public final Set<String> editing = new HashSet<String>();

    public DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize <= 0 or valueCount <= 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    public File cleanFile(String key, int index) {
        // For key abc, index 0 is abc.0 when committed and abc.0.tmp while being written.
        return new File(directory, key + "." + index);
    }

    public File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + DIRTY_SUFFIX);
    }

    /** 开始写一个键；同一个键已在写入时返回 null */
    public synchronized Editor edit(String key) throws IOException {
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key);
    }

    /** 已提交的条目；没有时返回 null */
    public synchronized Snapshot get(String key) throws IOException {
        // Only index 0 decides whether an entry exists.
        File file = cleanFile(key, 0);
        if (!file.exists()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return new Snapshot(key);
    }

    public synchronized void flush() throws IOException {
        trimToSize();
    }

    public final void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // Size counts every file, .tmp ones included, but only committed files can be deleted. For
        // example, with maxSize 100, an old 60-byte committed file, a 50-byte .tmp file and a
        // newer 30-byte file total 140, so the old file goes and 80 remains.
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (size <= maxSize) {
                break;
            }
            if (!file.getName().endsWith(DIRTY_SUFFIX)) {
                size -= file.length();
                file.delete();
            }
        }
    }

    public final class Editor {
        public final String key;

        public Editor(String key) {
            this.key = key;
        }

        /** 写入用的临时文件路径 */
        public String getString(int index) {
            return dirtyFile(key, index).getAbsolutePath();
        }

        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                try {
                    for (int i = 0; i < valueCount; i++) {
                        File dirty = dirtyFile(key, i);
                        if (dirty.exists()) {
                            File clean = cleanFile(key, i);
                            // The old committed file is removed first because File.renameTo onto
                            // an existing file can fail on some platforms; an index with no .tmp
                            // file keeps its old value.
                            clean.delete();
                            if (!dirty.renameTo(clean)) {
                                throw new IOException("cannot commit " + dirty);
                            }
                        }
                    }
                } finally {
                    // Released even when a rename fails; that failure then skips the trim below.
                    editing.remove(key);
                }
                trimToSize();
            }
        }

        public void abort() throws IOException {
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    dirtyFile(key, i).delete();
                }
                editing.remove(key);
            }
        }
    }

    public final class Snapshot {
        public final String key;

        public Snapshot(String key) {
            this.key = key;
        }

        /** 已提交的文件路径 */
        public String getString(int index) {
            return cleanFile(key, index).getAbsolutePath();
        }

        /**
         * Nothing to release, since a Snapshot only names files.
         */
        public void close() {
        }
    }
}
