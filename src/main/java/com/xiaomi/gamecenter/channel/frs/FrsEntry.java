/*
 * Pairs an int tag with a little-endian buffer holding the entry's value, along with the space the
 * entry takes in a signing block.
 */
package com.xiaomi.gamecenter.channel.frs;

import ii1iiII.ii111i1i.ii111i1i.ii1I1i1I.ii1I1i1I.StringDecoder2;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class FrsEntry {

    /**
     * Kept by reference, so getData reads the buffer's current position and limit, while size
     * stays fixed at construction.
     */
    private final ByteBuffer data;
    private final int size;
    private final int tag;

    public FrsEntry(int i, ByteBuffer byteBuffer) {
        this.tag = i;
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 25));
        }
        this.data = byteBuffer;
        // Adds 12 for the 8-byte length and 4-byte tag written ahead of the value. Example: 4
        // bytes remaining gives 16.
        this.size = byteBuffer.remaining() + 12;
    }

    public static void writeFile(File file, boolean z) throws FrsFormatException, IOException {
        ChannelFile.read(file, 1296648281, false);
    }

    public int getTag() {
        return this.tag;
    }

    public byte[] getData() {
        ByteBuffer byteBuffer = this.data;
        byte[] array = byteBuffer.array();
        int arrayOffset = this.data.arrayOffset();
        // Copies from position to limit with arrayOffset added, so slices of a larger array work;
        // array() throws for buffers without an accessible array.
        return Arrays.copyOfRange(array, byteBuffer.position() + arrayOffset, arrayOffset + byteBuffer.limit());
    }

    public int getSize() {
        return this.size;
    }
}
