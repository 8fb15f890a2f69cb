/*
 * Parses a JSON string into a result code, message and total, then hands the parsed object to the
 * subclass's parseFields. A result code of zero means success.
 */
package app.http;

import codec.StringDecoder;
import codec.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonResponse {
    public int resultCode = -1;
    public String message;
    public int total = 0;

    /**
     * Missing keys fall back to -1, an empty string and 0. parseFields runs inside this
     * constructor, so subclass field initializers have not yet run when it is called.
     */
    public BaseJsonResponse(String jsonString) throws JSONException {
        JSONObject response = new JSONObject(jsonString);
        resultCode = response.optInt(StringDecoder.decode(new byte[]{

        }, 109), -1);
        message = response.optString(StringDecoder2.decode(new byte[]{

        }, 234), "");

        total = response.optInt(StringDecoder2.decode(new byte[]{

        }, 130), 0);

        parseFields(response);
    }

    public abstract void parseFields(JSONObject response);

    public final boolean isSuccess() {
        return resultCode == 0;
    }

    public final String getMessage() {
        return message;
    }

    public abstract boolean checkValid();

    public final int getTotal() {
        return total;
    }
}
