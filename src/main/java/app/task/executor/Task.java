/*
 * Background job whose run method only calls the subclass's doWork.
 */
package app.task.executor;

/**
 * 交给 ExecutorManager 在后台执行的任务。
 */
public abstract class Task implements Runnable {

    public abstract void doWork();

    @Override
    public void run() {
        doWork();
    }
}
