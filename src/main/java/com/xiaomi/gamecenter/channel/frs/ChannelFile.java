/*
 * Opens the APK read-only and gets the ZIP end record position and central directory offset
 * through FrsArchive. It then reads the signing block at that offset and parses it into
 * id-to-buffer entries. read returns the entry for the given id, decoded as UTF-8.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.signing.BufferOffsetPair;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Reads one id-value pair of an APK's signing block as text. */
public class ChannelFile {

    /** Returns the pair's value, or null when the block has no such pair. */
    public static String read(File apk, int id, boolean flag) throws FrsFormatException, IOException {
        // Try-with-resources closes the file on every path, including the null return and thrown
        // format errors.
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            FileChannel channel = file.getChannel();
            long commentLength = FrsArchive.findEocdPosition(channel);
            long centralDirOffset = FrsArchive.readEocdInt(channel, commentLength);
            BufferOffsetPair block = FrsArchive.readSigningBlock(channel, centralDirOffset);
            Map entries = FrsArchive.parseEntries((ByteBuffer) block.getBuffer());
            // The map is raw, so the int id is boxed to an Integer for the lookup.
            ByteBuffer value = (ByteBuffer) entries.get(id);
            if (value == null) {
                return null;
            }
            // Copies the bytes from the buffer's position to its limit, which advances the
            // buffer's position.
            byte[] bytes = new byte[value.remaining()];
            value.get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
