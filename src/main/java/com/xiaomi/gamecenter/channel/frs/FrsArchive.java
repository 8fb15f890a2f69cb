/*
 * Locates and parses a signing block that sits just before a ZIP central directory, and writes one
 * in the same layout. findEocdPosition yields the comment length, readEocdInt turns it into the
 * central directory offset, readSigningBlock loads the block that ends there, and parseEntries
 * splits its body into tag-to-value slices. write emits the layout from the added entries, all
 * little-endian: an 8-byte size, length-tag-value entries, the size again, then two 8-byte magic
 * values.
 */
package com.xiaomi.gamecenter.channel.frs;

import ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2;
import ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder;

import com.xiaomi.gamecenter.channel.signing.BufferOffsetPair;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FrsArchive {
    /**
     * Raw list of FrsEntry objects, written by write in insertion order; getEntries returns the
     * live list.
     */
    private final List entries = new ArrayList();

    // Returns the ZIP comment length once the EOCD record is found.
    public static long findEocdPosition(FileChannel fileChannel) throws IOException {
        long size = fileChannel.size();
        // 22 bytes is the smallest EOCD record, one with an empty comment.
        if (size < 22) {
            throw new IOException(StringDecoder2.decode(new byte[]{}, 54));
        }
        // j is where the EOCD would start with no comment, and j2 counts bytes back from there. A
        // genuine record therefore holds a comment length of exactly j2, and ZIP comments of at
        // most 65535 bytes bound the scan.
        long j = size - 22;
        long min = Math.min(j, 65535L);
        long j2 = 0;
        while (true) {
            int i = (j2 > min ? 1 : (j2 == min ? 0 : -1));
            if (i > 0) {
                throw new IOException(StringDecoder.decode(new byte[]{}, 182));
            }
            long j3 = j - j2;
            ByteBuffer allocate = ByteBuffer.allocate(4);
            fileChannel.position(j3);
            fileChannel.read(allocate);
            allocate.order(ByteOrder.LITTLE_ENDIAN);
            if (allocate.getInt(0) == 101010256) {
                ByteBuffer allocate2 = ByteBuffer.allocate(2);
                // Offset 20 of the EOCD holds the 2-byte comment length. Requiring it to equal j2
                // rejects signature bytes that happen to occur inside a comment. Example: size
                // 1000 with a 10-byte comment gives j=978, and the record at 968 matches at j2=10.
                fileChannel.position(j3 + 20);
                fileChannel.read(allocate2);
                allocate2.order(ByteOrder.LITTLE_ENDIAN);
                short s = allocate2.getShort(0);
                if (s == j2) {
                    return s;
                }
            }
            j2 = 1 + j2;
        }
    }

    // Reads the central directory offset stored in the EOCD record.
    public static long readEocdInt(FileChannel fileChannel, long j) throws IOException {
        ByteBuffer allocate = ByteBuffer.allocate(4);
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        // The EOCD ends with the 4-byte central directory offset followed by the 2-byte comment
        // length, so the offset starts at size minus comment length minus 6.
        fileChannel.position((fileChannel.size() - j) - 6);
        fileChannel.read(allocate);
        return allocate.getInt(0);
    }

    public static ByteBuffer sliceBefore(ByteBuffer byteBuffer, int i) {
        if (i < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 203) + i);
        }
        int limit = byteBuffer.limit();
        int position = byteBuffer.position();
        // Returns the next i bytes as a slice and moves the source position past them; the i2 <
        // position test catches int overflow. Example: position 10, limit 20 and i 5 give bytes 10
        // to 15 and leave the position at 15.
        int i2 = position + i;
        if (i2 < position || i2 > limit) {
            throw new BufferUnderflowException();
        }
        ((Buffer) byteBuffer).limit(i2);
        // The limit is narrowed only for slicing, and finally restores it so the source keeps its
        // full range.
        try {
            ByteBuffer slice = byteBuffer.slice();
            slice.order(byteBuffer.order());
            ((Buffer) byteBuffer).position(i2);
            return slice;
        } finally {
            ((Buffer) byteBuffer).limit(limit);
        }
    }

    public static Map parseEntries(ByteBuffer byteBuffer) throws FrsFormatException {
        // Entries are read with getLong and getInt, so the buffer must be little-endian.
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 15));
        }
        // Drops the leading 8-byte size and the trailing 24 bytes (the size copy and two magic
        // values), leaving only the entries. Example: a 48-byte block yields bytes 8 to 24.
        ByteBuffer sliceBlock = sliceBlock(byteBuffer, 8, byteBuffer.capacity() - 24);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int i = 0;
        while (sliceBlock.hasRemaining()) {
            i++;
            if (sliceBlock.remaining() < 8) {
                throw new FrsFormatException(StringDecoder.decode(new byte[]{}, 118) + i);
            }
            long j = sliceBlock.getLong();
            // Each entry's 8-byte length covers its 4-byte tag plus its value. Under 4 cannot hold
            // a tag, and above the int range cannot be sliced.
            if (j < 4 || j > 2147483647L) {
                throw new FrsFormatException(StringDecoder2.decode(new byte[]{}, 167) + i + StringDecoder2.decode(new byte[]{}, 195) + j);
            }
            int i2 = (int) j;
            // The next entry's start is computed before the tag and value reads move the position.
            // Example: length 12 means a tag, an 8-byte value, and the next entry 20 bytes on.
            int position = sliceBlock.position() + i2;
            if (i2 > sliceBlock.remaining()) {
                throw new FrsFormatException(StringDecoder2.decode(new byte[]{}, 192) + i + StringDecoder.decode(new byte[]{}, 155) + i2 + StringDecoder2.decode(new byte[]{}, 21) + sliceBlock.remaining());
            }
            // Keyed by tag in file order; a repeated tag replaces the earlier value but keeps its
            // first position.
            linkedHashMap.put(Integer.valueOf(sliceBlock.getInt()), sliceBefore(sliceBlock, i2 - 4));
            ((Buffer) sliceBlock).position(position);
        }
        return linkedHashMap;
    }

    public static ByteBuffer sliceBlock(ByteBuffer byteBuffer, int i, int i2) {
        // Returns a view from absolute offset 8 up to i2, and the source position and limit are
        // restored afterwards.
        if (i2 < 8) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 253) + i2 + StringDecoder2.decode(new byte[]{}, 81));
        }
        int capacity = byteBuffer.capacity();
        if (i2 > byteBuffer.capacity()) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 17) + i2 + StringDecoder.decode(new byte[]{}, 168) + capacity);
        }
        int limit = byteBuffer.limit();
        int position = byteBuffer.position();
        // The finally block puts the limit back before the position, so the saved position always
        // fits within it.
        try {
            ((Buffer) byteBuffer).position(0);
            ((Buffer) byteBuffer).limit(i2);
            ((Buffer) byteBuffer).position(8);
            ByteBuffer slice = byteBuffer.slice();
            slice.order(byteBuffer.order());
            return slice;
        } finally {
            ((Buffer) byteBuffer).position(0);
            ((Buffer) byteBuffer).limit(limit);
            ((Buffer) byteBuffer).position(position);
        }
    }

    public static BufferOffsetPair readSigningBlock(FileChannel fileChannel, long j) throws FrsFormatException, IOException {
        // A block needs its 24-byte footer plus the 8-byte leading size, so a central directory
        // offset below 32 cannot have one.
        if (j < 32) {
            throw new FrsFormatException(StringDecoder2.decode(new byte[]{}, 91) + j);
        }
        // The 24 bytes just before the central directory hold the size followed by the two magic
        // values.
        fileChannel.position(j - 24);
        ByteBuffer allocate = ByteBuffer.allocate(24);
        fileChannel.read(allocate);
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        if (allocate.getLong(8) == 2334950737559900225L && allocate.getLong(16) == 3617552046287187010L) {
            long j2 = allocate.getLong(0);
            // The size counts everything after the leading size field, including the 24-byte
            // footer. The upper bound keeps 8 + size within int range.
            if (j2 < allocate.capacity() || j2 > 2147483639) {
                throw new FrsFormatException(StringDecoder2.decode(new byte[]{}, 135) + j2);
            }
            // Example: a size of 40 with the central directory at 1000 gives a 48-byte block
            // starting at 992.
            int i = (int) (8 + j2);
            long j3 = j - i;
            if (j3 < 0) {
                throw new FrsFormatException(StringDecoder2.decode(new byte[]{}, 198) + j3);
            }
            fileChannel.position(j3);
            ByteBuffer allocate2 = ByteBuffer.allocate(i);
            fileChannel.read(allocate2);
            allocate2.order(ByteOrder.LITTLE_ENDIAN);
            long j4 = allocate2.getLong(0);
            // The leading size must match the footer's copy.
            if (j4 != j2) {
                throw new FrsFormatException(StringDecoder.decode(new byte[]{}, 112) + j4 + StringDecoder2.decode(new byte[]{}, 67) + j2);
            }
            // The position is left after the read bytes; parseEntries works from absolute offsets,
            // so no flip is needed.
            return BufferOffsetPair.of(allocate2, Long.valueOf(j3));
        }
        throw new FrsFormatException(StringDecoder2.decode(new byte[]{}, 161));
    }

    public long write(DataOutput dataOutput) throws IOException {
        // Counts the 24-byte footer plus 12 header bytes per entry (8 length, 4 tag), excluding
        // the leading size field. Example: one 4-byte entry gives 40, and 48 bytes are written.
        long j = 24;
        for (int i = 0; i < this.entries.size(); i++) {
            j += ((FrsEntry) this.entries.get(i)).getData().length + 12;
        }
        ByteBuffer allocate = ByteBuffer.allocate(8);
        allocate.order(ByteOrder.LITTLE_ENDIAN);
        allocate.putLong(j);
        ((Buffer) allocate).flip();
        dataOutput.write(allocate.array());
        for (int i2 = 0; i2 < this.entries.size(); i2++) {
            FrsEntry frsEntry = (FrsEntry) this.entries.get(i2);
            byte[] data = frsEntry.getData();
            ByteBuffer allocate2 = ByteBuffer.allocate(8);
            allocate2.order(ByteOrder.LITTLE_ENDIAN);
            // The length covers the tag as well as the data, matching parseEntries.
            allocate2.putLong(data.length + 4);
            ((Buffer) allocate2).flip();
            dataOutput.write(allocate2.array());
            ByteBuffer allocate3 = ByteBuffer.allocate(4);
            allocate3.order(ByteOrder.LITTLE_ENDIAN);
            allocate3.putInt(frsEntry.getTag());
            ((Buffer) allocate3).flip();
            dataOutput.write(allocate3.array());
            dataOutput.write(data);
        }
        // Footer: the repeated size and then the magic values that readSigningBlock checks.
        ByteBuffer allocate4 = ByteBuffer.allocate(8);
        allocate4.order(ByteOrder.LITTLE_ENDIAN);
        allocate4.putLong(j);
        ((Buffer) allocate4).flip();
        dataOutput.write(allocate4.array());
        ByteBuffer allocate5 = ByteBuffer.allocate(8);
        allocate5.order(ByteOrder.LITTLE_ENDIAN);
        allocate5.putLong(2334950737559900225L);
        ((Buffer) allocate5).flip();
        dataOutput.write(allocate5.array());
        ByteBuffer allocate6 = ByteBuffer.allocate(8);
        allocate6.order(ByteOrder.LITTLE_ENDIAN);
        allocate6.putLong(3617552046287187010L);
        ((Buffer) allocate6).flip();
        dataOutput.write(allocate6.array());
        // The returned size is 8 less than the number of bytes written.
        return j;
    }

    public List getEntries() {
        return this.entries;
    }

    public void addEntry(FrsEntry frsEntry) {
        this.entries.add(frsEntry);
    }
}
