package api.listener;

/**
 * 广告 SDK 启动回调（无抽象方法）
 */
public interface AdCallbackB {
}
