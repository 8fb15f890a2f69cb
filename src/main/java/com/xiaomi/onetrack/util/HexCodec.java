/*
 * Small I/O and encoding helpers. Two closeQuietly overloads release a stream or a connection
 * without throwing, readAll drains a stream into memory, and encode turns bytes into lowercase
 * hex.
 */
package com.xiaomi.onetrack.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Stream and hex helpers of the tracking library.
 */
public class HexCodec {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public static void closeQuietly(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Reads in chunks of up to 4096 bytes until read returns -1. The stream is not closed here, so
     * the caller still has to close it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A null array gives null, and an empty array gives an empty string. Each byte becomes exactly
     * two characters.
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The & 15 is needed because Java bytes are signed. For 0xAB (-85), (-85 >> 4) & 15 is
            // 10, which gives 'a', and -85 & 15 is 11, which gives 'b', so the output is "ab".
            // Without the mask the first index would be negative.
            out[i * 2] = DIGITS[(data[i] >> 4) & 15];
            out[i * 2 + 1] = DIGITS[data[i] & 15];
        }
        return new String(out);
    }
}
