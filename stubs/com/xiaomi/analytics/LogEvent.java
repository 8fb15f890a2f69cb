// Stand-in for the vendor's analytics SDK id kinds (outside code).
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT,
        TYPE_GUID
    }
}
