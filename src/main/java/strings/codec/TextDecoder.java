package strings.codec;

import java.nio.charset.StandardCharsets;

// Hidden-string decoder: the app's strings are not restored; it returns the bytes it is given as text.
public final class TextDecoder {

    private TextDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
