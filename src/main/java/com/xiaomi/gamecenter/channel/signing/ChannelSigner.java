/*
 * Writes, reads, checks and removes a channel string that is stored encrypted inside the zip
 * end-of-central-directory comment of an archive. The appended block is the cipher text, then its
 * length as a little-endian 2-byte value, then the six MagicBytes.VALUE bytes at the very end of
 * the file. Readers walk backwards from the file end: check the magic, read the length, then step
 * back over the data. Writers and strippers also use EocdLocator to find the end record, and they
 * keep its comment-length field (offset 20) in step with the bytes they add or cut.
 */
package com.xiaomi.gamecenter.channel.signing;

import com.xiaomi.gamecenter.channel.frs.FrsFormatException;
import com.xiaomi.gamecenter.channel.signing.zip.EocdLocator;
import com.xiaomi.gamecenter.channel.signing.zip.ZipUtils;
import com.xiaomi.onetrack.crypto.DigestUtils;

import guard.runtime.strings.codec.decoder.StringDecoder;
import guard.runtime.strings.codec.decoder.StringDecoder2;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ChannelSigner {
    /**
     * These four pairs are read only by toString in this class.
     */
    public BufferOffsetPair bufferOffsetPairA;
    public BufferOffsetPair bufferOffsetPairB;
    public BufferOffsetPair bufferOffsetPairC;
    public BufferOffsetPair bufferOffsetPairD;

    /**
     * Reads the block from the end, e.g. a 1000-byte file has its magic at 994, its length at 992,
     * and with length 16 the data at 976..991; the data is then decrypted and turned into a
     * String.
     */
    public static String readChannel(File file) throws Exception {
        RandomAccessFile random = null;
        try {
            random = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 175));
            long size = random.length();
            byte[] magicBytes = MagicBytes.VALUE;
            byte[] bs = new byte[6];
            long j = size - ((long) bs.length);
            random.seek(j);
            random.readFully(bs);
            // A file with no trailer, or one shorter than six bytes where the seek or read fails,
            // gets no channel.
            if (!matchesMagic(bs)) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 74));
            }
            j -= 2;
            random.seek(j);
            int dataSize = readLeShort(random);
            // readLeShort returns a signed short, so a stored length of 32768 or more comes back
            // negative and is rejected here along with zero.
            if (dataSize <= 0) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 45));
            }
            j -= (long) dataSize;
            random.seek(j);
            byte[] data = new byte[dataSize];
            random.readFully(data);
            data = decrypt(data);
            String decodeStr = new String(data, StringDecoder2.decode(new byte[]{}, 18));
            return decodeStr;
        } finally {
            if (random != null) {
                random.close();
            }
        }
    }

    /**
     * Hashes the file as if the appended block were absent and the zip comment length were zero.
     * It returns null when the trailer is missing or its length is not positive.
     */
    public static String computeDigest(String filePath, String digest) throws IOException, NoSuchAlgorithmException {
        long totalLength;
        RandomAccessFile random = new RandomAccessFile(filePath, StringDecoder.decode(new byte[]{}, 245));
        long size = random.length();
        byte[] magicBytes = MagicBytes.VALUE;
        byte[] bs = new byte[6];
        long j = size - ((long) bs.length);
        random.seek(j);
        random.readFully(bs);
        if (matchesMagic(bs)) {
            j -= 2;
            random.seek(j);
            int dataSize = readLeShort(random);
            if (dataSize > 0) {
                random.seek(0);
                MessageDigest md = MessageDigest.getInstance(digest);
                byte[] buffer = new byte[8192];
                totalLength = random.length();
                // The data, its length and the magic take dataSize + 8 bytes, and two more are
                // dropped for the comment-length field in front of them. For size 1000 and
                // dataSize 16, bytes 0..973 are hashed.
                totalLength -= (long) (dataSize + 6 + 4);
                long index = 0;
                while (index < totalLength) {
                    long len = totalLength - index;
                    if (len > 8192) {
                        len = 8192;
                    }
                    // A short read only advances index by what was read, and end of file stops the
                    // loop early.
                    len = (long) random.read(buffer, 0, (int) len);
                    if (len == -1) {
                        break;
                    }
                    index += len;
                    md.update(buffer, 0, (int) len);
                }
                // Two zero bytes stand in for the dropped comment-length field, so the digest
                // matches the archive with an empty comment.
                md.update((byte) 0);
                md.update((byte) 0);
                random.close();
                return DigestUtils.toHexString(md.digest(), true);
            }
        }
        random.close();
        return null;
    }

    private static short readLeShort(DataInput in) throws IOException {
        byte[] bytes = new byte[2];
        in.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Only the low 16 bits of value are written, little-endian.
     */
    private static void writeLeShort(int value, DataOutput out) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buf.putShort((short) value);
        out.write(buf.array());
    }

    /**
     * Appends the encrypted channel to the zip comment and rewrites the comment length to cover
     * it. An end record with extra data after it is refused with FrsFormatException.
     */
    public static void writeChannel(File file, String channel) throws Exception {
        if (file == null || !file.exists() || !file.isFile() || channel == null || channel.isEmpty()) {
            StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{}, 114));
            sb.append(file).append(StringDecoder.decode(new byte[]{}, 52)).append(channel);
            throw new Exception(sb.toString());
        }
        byte[] channelByte = encrypt(channel);
        BufferOffsetPair pair = null;
        if (file != null && file.exists() && file.isFile()) {
            RandomAccessFile random = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 242));
            pair = EocdLocator.locate(random);
            if (ZipUtils.hasExtraData(random, (Long) pair.getOffset())) {
                throw new FrsFormatException(StringDecoder2.decode(new byte[]{}, 42));
            }
        }
        // Appended comment layout: encrypted channel, its 2-byte length, then the magic trailer
        if (((ByteBuffer) pair.getBuffer()).remaining() == 22) {
            RandomAccessFile rnd = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 101));
            rnd.seek(file.length() - 2);
            int len = (2 + channelByte.length) + 6;
            byte[] magic = MagicBytes.VALUE;
            writeLeShort(len, rnd);
            rnd.write(channelByte);
            writeLeShort(channelByte.length, rnd);
            rnd.write(magic);
            rnd.close();
            return;
        }
        // With an existing comment, the block is added only when no trailer is present yet. A file
        // that already carries one is left unchanged, with no error.
        if (!hasTrailerMagic(file)) {
            int commentLen = ZipUtils.readUnsignedShort((ByteBuffer) pair.getBuffer(), 20);
            int outLen = (2 + commentLen) + channelByte.length;
            byte[] magic = MagicBytes.VALUE;
            RandomAccessFile random = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 116));
            // Offset + 20 is the comment-length field. The new length is the old comment plus
            // cipher text, its 2-byte length and the 6 magic bytes, e.g. 10 + 16 + 2 + 6 = 34.
            random.seek((((Long) pair.getOffset() + 22) - 2));
            writeLeShort(outLen + 6, random);
            // The block starts right after the existing comment, so the original comment bytes
            // stay in front of it.
            random.seek(((Long) pair.getOffset() + 22) + ((long) commentLen));
            random.write(channelByte);
            writeLeShort(channelByte.length, random);
            random.write(magic);
            random.close();
        }
    }

    /**
     * The key comes from a hex string and must decode to exactly 16 bytes. Mode 1 is
     * Cipher.ENCRYPT_MODE. Every failure, including the key checks, is logged and rethrown wrapped
     * with the original as cause.
     */
    public static byte[] encrypt(String channel) throws Exception {
        byte[] key;
        try {
            key = hexToBytes(StringDecoder.decode(new byte[]{}, 80));
            if (key == null) {
                System.out.print(StringDecoder.decode(new byte[]{}, 39));
                throw new Exception(StringDecoder.decode(new byte[]{}, 145));
            } else if (key.length != 16) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 234));
            } else {
                SecretKeySpec sKeySpec = new SecretKeySpec(key, StringDecoder2.decode(new byte[]{}, 1));
                Cipher enCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 149));
                enCipher.init(1, sKeySpec);
                return enCipher.doFinal(channel.getBytes(StringDecoder2.decode(new byte[]{}, 21)));
            }
        } catch (Exception e) {
            System.out.println(StringDecoder.decode(new byte[]{}, 3));
            throw new Exception(StringDecoder2.decode(new byte[]{}, 205), e);
        }
    }

    /**
     * Mirrors encrypt with mode 2, Cipher.DECRYPT_MODE, and the same 16-byte key rule. Any cipher
     * or padding error surfaces as a wrapped Exception.
     */
    public static byte[] decrypt(byte[] channel) throws Exception {
        byte[] key;
        try {
            key = hexToBytes(StringDecoder.decode(new byte[]{}, 8));
            if (key == null) {
                System.out.print(StringDecoder2.decode(new byte[]{}, 107));
                throw new Exception(StringDecoder.decode(new byte[]{}, 34));
            } else if (key.length != 16) {
                throw new Exception(StringDecoder2.decode(new byte[]{}, 47));
            } else {
                SecretKeySpec sKeySpec = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 239));
                Cipher deCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 49));
                deCipher.init(2, sKeySpec);
                return deCipher.doFinal(channel);
            }
        } catch (Exception e) {
            System.out.println(StringDecoder2.decode(new byte[]{}, 80));
            throw new Exception(StringDecoder2.decode(new byte[]{}, 106), e);
        }
    }

    /**
     * Removes the appended block and restores the comment length, returning true. A missing
     * trailer or a non-positive length throws instead.
     */
    public static boolean stripChannel(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 201));
            sb.append(file);
            throw new Exception(sb.toString());
        }
        RandomAccessFile random = null;
        try {
            random = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 218));
            long end = random.length();
            byte[] magicBytes = MagicBytes.VALUE;
            byte[] bs = new byte[6];
            end -= (long) bs.length;
            random.seek(end);
            random.readFully(bs);
            if (matchesMagic(bs)) {
                end -= 2;
                random.seek(end);
                int dataSize = readLeShort(random);
                if (dataSize > 0) {
                    end -= (long) dataSize;
                    random.seek(end);
                    // The file position is left at the start of the channel data before the end
                    // record is located.
                    BufferOffsetPair pair = EocdLocator.locate(random);
                    random.seek((Long) pair.getOffset() + 20);
                    // Take the appended block off the zip comment length before cutting it off
                    writeLeShort(ZipUtils.readUnsignedShort((ByteBuffer) pair.getBuffer(), 20) - (dataSize + 8), random);
                    // The cut matches the field change: for dataSize 16, both the comment length
                    // and the file shrink by 24 bytes.
                    random.setLength(file.length() - ((long) ((dataSize + 6) + 2)));
                    random.close();
                    return true;
                }
                throw new Exception(StringDecoder.decode(new byte[]{}, 95));
            }
            throw new Exception(StringDecoder2.decode(new byte[]{}, 221));
        } finally {
            if (random != null) {
                random.close();
            }
        }
    }

    /**
     * Arrays of any length other than six never match, and the rest are compared byte by byte with
     * MagicBytes.VALUE.
     */
    private static boolean matchesMagic(byte[] buf) {
        if (buf.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (buf[i] != MagicBytes.VALUE[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each pair of characters becomes one byte, e.g. "0aff" gives {10, -1}. An odd length returns
     * null, an empty string gives an empty array, and a non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String data) {
        int length = data.length();
        if (length % 2 == 1) {
            return null;
        }
        length /= 2;
        byte[] str = new byte[length];
        for (int i = 0; i != length; i++) {
            str[i] = (byte) Integer.parseInt(data.substring(i * 2, (i * 2) + 2), 16);
        }
        return str;
    }

    /**
     * Same as stripChannel, but readChannel runs first, so a trailer that cannot be read or
     * decrypted throws before the file is changed.
     */
    public static boolean stripChannelChecked(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 218));
            sb.append(file);
            throw new Exception(sb.toString());
        }
        readChannel(file);
        RandomAccessFile random = null;
        try {
            random = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 228));
            long end = random.length();
            byte[] magicBytes = MagicBytes.VALUE;
            byte[] bs = new byte[6];
            end -= (long) bs.length;
            random.seek(end);
            random.readFully(bs);
            if (matchesMagic(bs)) {
                end -= 2;
                random.seek(end);
                int dataSize = readLeShort(random);
                if (dataSize > 0) {
                    end -= (long) dataSize;
                    random.seek(end);
                    BufferOffsetPair pair = EocdLocator.locate(random);
                    random.seek((Long) pair.getOffset() + 20);
                    writeLeShort(ZipUtils.readUnsignedShort((ByteBuffer) pair.getBuffer(), 20) - (dataSize + 8), random);
                    random.setLength(file.length() - ((long) ((dataSize + 6) + 2)));
                    random.close();
                    return true;
                }
                throw new Exception(StringDecoder.decode(new byte[]{}, 114));
            }
            throw new Exception(StringDecoder.decode(new byte[]{}, 59));
        } finally {
            if (random != null) {
                random.close();
            }
        }
    }

    /**
     * Returns true only when one named entry exists and at least one entry name matches a pattern.
     * Scanning stops at the first match, and any IOException gives false.
     */
    public static boolean hasSignatureEntry(File file) {
        try {
            JarFile jarFile = new JarFile(file);
            JarEntry mf = jarFile.getJarEntry(StringDecoder2.decode(new byte[]{}, 239));
            Enumeration<?> entries = jarFile.entries();
            JarEntry entry = null;
            while (entries.hasMoreElements()) {
                JarEntry temp = (JarEntry) entries.nextElement();
                if (temp.getName().matches(StringDecoder2.decode(new byte[]{}, 137))) {
                    entry = jarFile.getJarEntry(temp.getName());
                    break;
                }
            }
            if (mf != null && entry != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks only the last six bytes and ignores the length field and the zip structure.
     */
    private static boolean hasTrailerMagic(File file) throws IOException {
        RandomAccessFile random = null;
        try {
            random = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 65));
            long end = random.length();
            byte[] magicBytes = MagicBytes.VALUE;
            byte[] bs = new byte[6];
            random.seek(end - ((long) bs.length));
            random.readFully(bs);
            boolean matchesMagic = matchesMagic(bs);
            return matchesMagic;
        } finally {
            if (random != null) {
                random.close();
            }
        }
    }

    /**
     * Prints the four public pairs between fixed labels.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{}, 139));
        sb.append(this.bufferOffsetPairA);
        sb.append(StringDecoder2.decode(new byte[]{}, 250));
        sb.append(this.bufferOffsetPairB);
        sb.append(StringDecoder2.decode(new byte[]{}, 154));
        sb.append(this.bufferOffsetPairC);
        sb.append(StringDecoder2.decode(new byte[]{}, 134));
        sb.append(this.bufferOffsetPairD);
        return sb.toString();
    }
}
