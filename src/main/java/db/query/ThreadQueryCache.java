/*
 * Keeps one query object per thread for a single SQL string, because a query may only be used by
 * the thread that built it. getQuery keys a sparse array by thread id. It creates a query through
 * createQuery when none is cached or the old one has been collected; otherwise it resets the
 * cached query's parameters to the initial values. reuseQuery does the same reset for a query the
 * caller already holds. Entries are weak references, and removeStaleRefs prunes the ones whose
 * query has been collected.
 */
package db.query;

import android.os.Process;
import android.util.SparseArray;

import org.greenrobot.greendao.AbstractDao;

import app.common.text.codec.strings.ByteStringDecoder;

import java.lang.ref.WeakReference;

public abstract class ThreadQueryCache<T, Q extends AbstractQuery<T>> {
    public final SparseArray<WeakReference<Q>> queryCache;
    public final AbstractDao<T, ?> dao;
    public final String[] parameters;
    public final String sql;

    public ThreadQueryCache(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        this.sql = sql;
        // Template values that are copied into a query each time it is handed out again.
        this.parameters = initialValues;
        this.queryCache = new SparseArray<>();
    }

    public Q reuseQuery(Q query) {
        Q reusedQuery = query;
        if (Thread.currentThread() == reusedQuery.ownerThread) {
            String[] source = this.parameters;
            // Overwrites whatever the setters changed last time. The query's array must be at
            // least as long as the template.
            System.arraycopy(source, 0, reusedQuery.parameters, 0, source.length);
        } else {
            // A query owned by another thread can't be used here, so the calling thread's own
            // cached query is returned instead.
            reusedQuery = getQuery();
        }
        return reusedQuery;
    }

    public abstract Q createQuery();

    // Returns the cached query for the calling thread, creating it if needed
    public Q getQuery() {
        Q query;
        // Kernel id of the calling thread. A value of 0 falls back to the Java thread id.
        int pid = Process.myTid();
        if (pid == 0) {
            long tid = Thread.currentThread().getId();
            // The Java id must fit an int key: for example, id 5 becomes key 5, while a negative
            // or larger id throws.
            if (tid >= 0 && tid <= 2147483647L) {
                pid = (int) tid;
            } else {
                throw new RuntimeException(ByteStringDecoder.rawData(new byte[]{}, 216) + tid);
            }
        }
        // One lock covers lookup, creation and insert, so two callers on the same key can't both
        // create a query.
        synchronized (this.queryCache) {
            WeakReference<Q> queryRef = this.queryCache.get(pid);
            if (queryRef != null) {
                query = queryRef.get();
            } else {
                query = null;
            }
            if (query == null) {
                // Pruning happens only on a miss, so dead entries stay until some thread needs a
                // new query.
                removeStaleRefs();
                query = createQuery();
                this.queryCache.put(pid, new WeakReference<>(query));
            } else {
                String[] source = this.parameters;
                System.arraycopy(source, 0, query.parameters, 0, source.length);
            }
        }
        return query;
    }

    public void removeStaleRefs() {
        synchronized (this.queryCache) {
            // Walks backward so that removing an entry doesn't shift the indexes still to be
            // visited.
            for (int i = this.queryCache.size() - 1; i >= 0; i--) {
                if (this.queryCache.valueAt(i).get() == null) {
                    SparseArray<WeakReference<Q>> cache = this.queryCache;
                    cache.remove(cache.keyAt(i));
                }
            }
        }
    }
}
