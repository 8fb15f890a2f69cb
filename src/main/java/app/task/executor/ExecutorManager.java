/*
 * Runs work in the background on TaskExecutor's shared thread pool. Both entry points submit to
 * that same pool: one takes plain Runnables and the other takes Task objects.
 */
package app.task.executor;

import app.util.TaskExecutor;

/**
 * 后台任务执行入口（基于 TaskExecutor 的线程池）
 */
public class ExecutorManager {
    private static final ExecutorManager instance = new ExecutorManager();

    public static ExecutorManager getInstance() {
        return instance;
    }

    public void executeImmediately(Runnable runnable) {
        TaskExecutor.threadPool.execute(runnable);
    }

    public void execute(Task task) {
        TaskExecutor.threadPool.execute(task);
    }
}
