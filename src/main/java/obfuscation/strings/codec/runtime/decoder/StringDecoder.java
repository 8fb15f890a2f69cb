package obfuscation.strings.codec.runtime.decoder;

import java.nio.charset.StandardCharsets;

// Hidden-string decoder: the app's strings are not restored; it returns the bytes it is given as text.
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
