/*
 * readBytes drains an InputStream into a byte array and always closes it. closeQuietly closes a
 * stream and swallows any error, and toHexString renders bytes as hex text.
 */
package com.xiaomi.ad.common.io;

import ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils {
    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(bArr, 0, bArr.length);
                // A read of -1 marks the end of the stream, and a read of 0 also stops the loop.
                if (read <= 0) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            // A read failure yields null rather than partial data, and the finally block still
            // closes the input.
            return null;
        } finally {
            closeQuietly((Closeable) inputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e2) {
            }
        }
    }

    public static String toHexString(byte[] bArr) {
        if (bArr == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bArr) {
            // Masking with 255 makes a signed byte such as -1 read as 255, which gives "ff".
            String hexString = Integer.toHexString(b & 255);
            while (hexString.length() < 2) {
                // toHexString gives a single character for values under 16 (10 gives "a"), so the
                // decoded prefix is prepended until the text is at least two characters long.
                hexString = StringDecoder2.decode(new byte[]{95}, 111) + hexString;
            }
            sb.append(hexString);
        }
        return sb.toString();
    }
}
