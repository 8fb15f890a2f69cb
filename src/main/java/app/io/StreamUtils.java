/*
 * Reads an input stream fully into a byte array, and closes streams while logging close failures
 * instead of throwing them.
 */
package app.io;

import app.util.LevelLogger;
import strings.codec.text.table.decode.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils {
    /**
     * Copies in 8 KB chunks until read returns 0 or less. The stream is closed in every case, so
     * callers must not reuse it, and a read failure is logged and gives null.
     */
    public static byte[] readAll(InputStream fis) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 8];
        try {
            int curReadBytes;
            while ((curReadBytes = fis.read(buffer, 0, buffer.length)) > 0) {
                bos.write(buffer, 0, curReadBytes);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            String TAG = StringTable.decode(new byte[]{}, 255);
            LevelLogger.errorWithThrowable(TAG, StringTable.decode(new byte[]{}, 226), e);
            return null;
        } finally {
            closeQuietly(fis);
            closeQuietly(bos);
        }
    }

    /**
     * A null argument is ignored; errors from close are logged under a decoded tag and swallowed.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                String TAG = StringTable.decode(new byte[]{}, 150);
                LevelLogger.errorWithThrowable(TAG, StringTable.decode(new byte[]{}, 198), e);
            }
        }
    }
}
