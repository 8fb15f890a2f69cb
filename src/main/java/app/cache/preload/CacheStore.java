/*
 * Declares a string cache whose entries are loaded, removed with a commit flag, or fetched.
 */
package app.cache.preload;

public interface CacheStore {
    String load(String key);

    boolean remove(String key, boolean commit);

    String fetch(String key);
}
