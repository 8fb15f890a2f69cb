/*
 * Wraps a JSON reply, keeping the whole object plus an optional array and object read from it; the
 * reply counts as having content only when that array exists and is non-empty.
 */
package app.net.model;

import app.http.BaseJsonResponse;
import app.util.LevelLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

public class JsonResponse extends BaseJsonResponse {
    public JSONObject rawJson;

    public JSONArray dataArray;
    public JSONObject dataObject;

    public JsonResponse(String jsonStr) throws JSONException {
        super(jsonStr);
    }

    public static JsonResponse fromJson(String jsonStr) throws JSONException {
        return new JsonResponse(jsonStr);
    }

    @Override
    public void parseFields(JSONObject json) {
        // Any failure here, such as a null json, is logged and swallowed, leaving dataArray and
        // dataObject null so checkValid returns false.
        try {
            rawJson = json;

            rawJson.optString(StringDecoder.decode(new byte[]{}, 214));
            dataArray = rawJson.optJSONArray(StringDecoder.decode(new byte[]{}, 16));
            dataObject = rawJson.optJSONObject(StringDecoder2.decode(new byte[]{}, 9));
            rawJson.optJSONArray(StringDecoder2.decode(new byte[]{}, 33));
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 121), e);
        }
    }

    @Override
    public boolean checkValid() {
        return dataArray != null && dataArray.length() > 0;
    }

    public JSONArray getItems() {
        // Gives the array only when the reply is both successful and non-empty, otherwise null, so
        // callers need a single null check.
        if (!isSuccess()) {
            return null;
        } else {
            return checkValid() ? dataArray : null;
        }
    }

    public JSONObject getDataObject() {
        return dataObject;
    }
}
