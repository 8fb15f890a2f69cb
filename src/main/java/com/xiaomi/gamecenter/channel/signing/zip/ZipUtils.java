/*
 * Reads little-endian fields of an EOCD buffer relative to its current position, and checks for a
 * ZIP64 locator just before the record.
 */
package com.xiaomi.gamecenter.channel.signing.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Field access to a ZIP End of Central Directory record. */
public class ZipUtils {
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    /** True when a ZIP64 locator sits right before the EOCD record at {@code eocdOffset}. */
    public static boolean hasExtraData(RandomAccessFile file, long eocdOffset) throws IOException {
        // The ZIP64 locator is 20 bytes long and ends where the EOCD record begins, so its
        // signature sits at eocdOffset - 20. A record closer than 20 bytes to the file start has
        // no locator.
        long locator = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locator < 0) {
            return false;
        }
        byte[] sig = new byte[4];
        file.seek(locator);
        file.readFully(sig);
        return ByteBuffer.wrap(sig).order(ByteOrder.LITTLE_ENDIAN).getInt(0) == ZIP64_LOCATOR_SIGNATURE;
    }

    public static long readCentralDirOffset(ByteBuffer eocd) {
        // In the EOCD record, offset 16 holds the central directory's start and offset 12 its
        // size, both 4-byte unsigned values.
        return readUnsignedInt(eocd, 16);
    }

    public static long readCentralDirSize(ByteBuffer eocd) {
        return readUnsignedInt(eocd, 12);
    }

    public static int readUnsignedShort(ByteBuffer buffer, int offset) {
        // As a side effect, this sets the buffer's byte order to little-endian, and later reads on
        // the same buffer keep that order.
        return buffer.order(ByteOrder.LITTLE_ENDIAN).getShort(buffer.position() + offset) & 0xFFFF;
    }

    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        // The mask keeps values above 0x7FFFFFFF positive: bytes FF FF FF FF read as 4294967295,
        // not -1.
        return buffer.order(ByteOrder.LITTLE_ENDIAN).getInt(buffer.position() + offset) & 0xFFFFFFFFL;
    }
}
