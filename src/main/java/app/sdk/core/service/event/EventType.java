package app.sdk.core.service.event;

/**
 * SDK 事件类型
 */
public enum EventType {
    LOGIN
}
