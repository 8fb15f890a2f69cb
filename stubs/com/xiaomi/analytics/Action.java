// Stand-in for the vendor's analytics SDK event (outside code): a bag of parameters.
package com.xiaomi.analytics;

import java.util.HashMap;

public class Action {
    public final HashMap<String, Object> params = new HashMap<String, Object>();

    public Action addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, long value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, int value) {
        params.put(key, value);
        return this;
    }
}
