/*
 * One Handler on the main looper, built at class load; anything posted through it from any thread
 * runs on the main thread.
 */
package app.messaging;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler：把任务投递到主线程
 */
public class MessageDispatcher extends Handler {
    private static final MessageDispatcher instance = new MessageDispatcher();

    private MessageDispatcher() {
        super(Looper.getMainLooper());
    }

    public static MessageDispatcher getInstance() {
        return instance;
    }
}
