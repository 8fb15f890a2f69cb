/*
 * Reads the last 22 bytes plus up to 65535 comment bytes of the file. It scans backwards for an
 * EOCD signature whose comment-length field matches the record's distance from the end.
 */
package com.xiaomi.gamecenter.channel.signing.zip;

import com.xiaomi.gamecenter.channel.frs.FrsFormatException;
import com.xiaomi.gamecenter.channel.signing.BufferOffsetPair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Finds a ZIP file's End of Central Directory record (with its comment). */
public class EocdLocator {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    public static BufferOffsetPair<ByteBuffer, Long> locate(RandomAccessFile file) throws IOException, FrsFormatException {
        long size = file.length();
        if (size < EOCD_MIN_SIZE) {
            throw new FrsFormatException("file too small for a ZIP: " + size);
        }
        // The comment-length field is 16 bits, so the comment holds at most 65535 bytes. A small
        // file limits the search: a 100-byte file is read whole, with maxComment 78.
        int maxComment = (int) Math.min(size - EOCD_MIN_SIZE, 0xFFFF);
        ByteBuffer tail = ByteBuffer.allocate(maxComment + EOCD_MIN_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        long tailStart = size - tail.capacity();
        file.seek(tailStart);
        file.readFully(tail.array());
        // Comment length 0 is tried first, so the record nearest the end is found first. The
        // length check rejects signature bytes that only happen to appear inside a comment.
        for (int comment = 0; comment <= maxComment; comment++) {
            int pos = tail.capacity() - EOCD_MIN_SIZE - comment;
            if (tail.getInt(pos) == EOCD_SIGNATURE && (tail.getShort(pos + 20) & 0xFFFF) == comment) {
                ByteBuffer eocd = ByteBuffer.allocate(EOCD_MIN_SIZE + comment).order(ByteOrder.LITTLE_ENDIAN);
                System.arraycopy(tail.array(), pos, eocd.array(), 0, eocd.capacity());
                // Returns a copy of the record plus its comment, with its absolute offset. A
                // 1000-byte file with no comment gives offset 978.
                return BufferOffsetPair.of(eocd, tailStart + pos);
            }
        }
        throw new FrsFormatException("no ZIP End of Central Directory record");
    }
}
