/*
 * Single-method interface, so a lambda can implement it.
 */
package sdk.ads.core.view.base;

/**
 * 原生广告视图关闭时的回调。
 */
public interface NativeCloseListener {
    void onClose();
}
