package app.monitor.api;

import java.util.HashMap;

/** A social agent's result: named text values. */
public class SdkParams {
    private final HashMap<String, String> params = new HashMap<>();

    public SdkParams(HashMap<String, String> values) {
        if (values != null) {
            params.putAll(values);
        }
    }

    /** Copies the values into {@code out}. */
    public void putParams(HashMap<String, String> out) {
        out.putAll(params);
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}
