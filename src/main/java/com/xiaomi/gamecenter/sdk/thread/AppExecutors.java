package com.xiaomi.gamecenter.sdk.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK part's threads: a shared pool and a work pool for service calls. */
public class AppExecutors {
    private static final AppExecutors instance = new AppExecutors();
    private final ExecutorService executor = Executors.newCachedThreadPool(AppExecutors::daemon);
    private final ExecutorService work = Executors.newFixedThreadPool(2, AppExecutors::daemon);

    /** The SDK's threads never keep the game's process alive. */
    public static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "mi-sdk");
        thread.setDaemon(true);
        return thread;
    }

    public static AppExecutors getInstance() {
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }

    public Executor workExecutor() {
        return work;
    }
}
