/*
 * A String pair that rejects null in either slot, with first() and second() reading Pair's fields.
 */
package app.http;

import android.util.Pair;

import strings.codec.StringDecoder;

public class NonNullPair extends Pair<String, String> {
    public NonNullPair(String first, String second) {
        super(first, second);
        // Runs after super, but the throw means no pair holding a null is ever returned.
        if (first == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 151));
        } else if (second == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 30));
        }
    }

    public String first() {
        return super.first;
    }

    public String second() {
        return super.second;
    }
}
