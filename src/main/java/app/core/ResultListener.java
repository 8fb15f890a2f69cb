package app.core;

/**
 * 收到一个结果（true 时弹窗自行关闭）。
 */
public interface ResultListener {
    void onResult(boolean result);
}
