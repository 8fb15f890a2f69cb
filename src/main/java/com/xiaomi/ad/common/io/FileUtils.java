/*
 * Reads a whole file into a String, or writes a string or byte array to a file, using the platform
 * default charset. Failures come back as null or false instead of exceptions. writeString hands
 * off to writeBytes, and every stream is closed through StreamUtils.closeQuietly.
 */
package com.xiaomi.ad.common.io;

import com.xiaomi.ad.common.util.MLog;

import ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2;
import ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
    public static String readString(File file) {
        String str = null;
        FileInputStream fileInputStream = null;
        if (file != null) {
            try {
                try {
                    fileInputStream = new FileInputStream(file);
                    // The buffer is sized from available(), the byte count the stream reports as
                    // readable, and is filled by a single read call.
                    byte[] bArr = new byte[fileInputStream.available()];
                    fileInputStream.read(bArr);
                    str = new String(bArr);
                } catch (IOException e2) {
                    // On a read error the method returns null, the same result as a null file.
                    e2.printStackTrace();
                }
            } finally {
                StreamUtils.closeQuietly((Closeable) fileInputStream);
            }
        }
        return str;
    }

    public static boolean writeString(String str, File file) {
        if (str == null) {
            return false;
        }
        // The decoded suffix is appended before encoding, so the file holds the string followed by
        // that suffix.
        return writeBytes((str + StringDecoder.decode(new byte[]{}, 3)).getBytes(), file);
    }

    public static boolean writeBytes(byte[] bArr, File file) {
        if (bArr == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            try {
                // FileOutputStream truncates an existing file, so these bytes replace its old
                // contents.
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(bArr);
                fileOutputStream.flush();
                StreamUtils.closeQuietly((Closeable) fileOutputStream);
                return true;
            } catch (Exception e2) {
                MLog.e(StringDecoder.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 7), e2);
                // Deletes a partly written file so that a failed write leaves no truncated copy
                // behind.
                if (file.exists()) {
                    file.delete();
                }
                StreamUtils.closeQuietly((Closeable) fileOutputStream);
                return false;
            }
        } catch (Throwable th) {
            // Throwables that are not Exceptions still close the stream before they propagate.
            StreamUtils.closeQuietly((Closeable) fileOutputStream);
            throw th;
        }
    }
}
