/*
 * Holds a request's name, version (default 1), optional prebuilt JSON and callback, and renders
 * them as JSON text.
 */
package app.net.model;

import app.ads.AdLoadCallback;
import app.util.LevelLogger;

import org.json.JSONObject;

import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

public class RequestData {
    public AdLoadCallback source;
    public JSONObject json;
    public String name;
    public int version = 1;

    @Override
    public String toString() {
        // A set json is returned as is, so name and version are ignored in that case.
        if (json != null) {
            return json.toString();
        }

        try {
            JSONObject obj = new JSONObject();
            // With org.json, putting a null name removes that key, so the output then holds only
            // the version entry.
            obj.put(StringDecoder.decode(new byte[]{}, 136), name);
            obj.put(StringDecoder2.decode(new byte[]{}, 67), version);
            return obj.toString();
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 235), e);
        }

        // Reached only when building the object throws.
        return null;
    }
}
