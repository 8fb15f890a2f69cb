/*
 * Keeps one string value in a PrefsStore whose name comes from decoded byte data; the keys for
 * storing and loading each come from their own decoded byte array, and loading passes an empty
 * string as the default.
 */
package app.deviceinfo;

import app.util.PrefsStore;
import strings.codec.text.table.decode.StringDecoder;
import strings.codec.text.table.decode.StringTable;

public class Session {
    public static PrefsStore prefs = new PrefsStore(StringTable.decode(new byte[]{}, 93));

    public static void storeValue(String value) {
        prefs.putString(StringDecoder.decode(new byte[]{}, 243), value);
    }

    public static String loadValue() {
        return prefs.getString(StringTable.decode(new byte[]{}, 212), "");
    }
}
