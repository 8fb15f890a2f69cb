package ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I;

import java.nio.charset.StandardCharsets;

// Hidden-string decoder: the app's strings are not restored; it returns the bytes it is given as text.
public final class StringDecoder2 {

    private StringDecoder2() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
