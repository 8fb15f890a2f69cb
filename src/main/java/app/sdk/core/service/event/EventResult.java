package app.sdk.core.service.event;

/**
 * SDK 事件结果
 */
public enum EventResult {
    SUCCESS
}
