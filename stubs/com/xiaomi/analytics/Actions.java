// Stand-in for the vendor's analytics SDK event factory (outside code).
package com.xiaomi.analytics;

public class Actions {
    public static Action newCustomAction() {
        return new Action();
    }

    public static AdAction newAdAction(String eventName) {
        return new AdAction();
    }

    public static AdAction newAdAction(String configKey, String eventName) {
        return new AdAction();
    }
}
