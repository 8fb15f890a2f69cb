package app.core;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登记结果监听器，把一个结果通知给所有监听器。
 */
public class ListenerRegistry {
    private static final ListenerRegistry instance = new ListenerRegistry();

    public final CopyOnWriteArrayList<ResultListener> listeners = new CopyOnWriteArrayList<ResultListener>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public void register(ResultListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void notifyResult(boolean result) {
        for (ResultListener listener : listeners) {
            listener.onResult(result);
        }
    }
}
