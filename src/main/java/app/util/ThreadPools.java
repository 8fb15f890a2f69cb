/*
 * Inherits TaskExecutor's pool and also exposes ThreadUtils' cached thread pool as executor.
 */
package app.util;

import java.util.concurrent.ExecutorService;

/**
 * TaskExecutor 的线程池，另加 ThreadUtils 的缓存线程池
 */
public class ThreadPools extends TaskExecutor {
    public static final ExecutorService executor = ThreadUtils.cachedThreadPool;
}
