/*
 * Builds two shared executors when the class loads: a bounded thread pool for background work and
 * a single-thread scheduled executor for delayed tasks. Pool size follows the processor count,
 * with a floor of four.
 */
package app.util;

import strings.codec.StringDecoder2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    public static final ExecutorService threadPool;
    public static final ScheduledExecutorService scheduledExecutor;

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // For example, a dual-core device is raised to 4, giving 5 core and 9 maximum threads; an
        // 8-core device gets 9 and 17.
        if (availableProcessors < 4) {
            availableProcessors = 4;
        }

        int corePoolSize = availableProcessors + 1;
        int maximumPoolSize = (availableProcessors * 2) + 1;
        long keepAliveTime = 1L;
        TimeUnit unit = TimeUnit.SECONDS;
        // ThreadPoolExecutor adds threads beyond the core size only once these 256 queue slots are
        // full, and those extra threads end after one idle second.
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(256);

        ThreadFactory threadFactory = new ThreadFactory() {
            public final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                // The atomic counter numbers threads from 1, so threads created at the same time
                // still get distinct names.
                Thread thread = new Thread(r, StringDecoder2.decode(new byte[0], 108) + this.threadNumber.getAndIncrement());
                thread.setPriority(7);
                return thread;
            }
        };

        // With DiscardPolicy, a task sent while the queue is full and all maximum threads are busy
        // is dropped without an exception.
        RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();

        threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);

        scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, StringDecoder2.decode(new byte[0], 219));
                // Scheduled tasks run at priority 1, the lowest, while pool threads run at 7,
                // above the normal 5.
                t.setPriority(1);
                return t;
            }
        });
    }
}
