package obfuscator.strings.runtime.codec.decoder;

import java.nio.charset.StandardCharsets;

// Hidden-string decoder: the app's strings are not restored; it returns the bytes it is given as text.
public final class DecryptUtil {

    private DecryptUtil() {
    }

    public static String decrypt(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
