/*
 * Computes a hex digest of an APK as if one ID-value pair had been dropped from the signing block
 * that sits just before the ZIP central directory. computeDigest finds the
 * end-of-central-directory (EOCD) record and checks that the central directory, the block footer
 * and the block's leading size agree. It then reads the block, splits it with parsePairs, removes
 * the pair and rebuilds the rest with encodePairs. Finally it streams the file through a
 * MessageDigest, putting the rebuilt block in place of the original and a recomputed central
 * directory offset in place of the one in the EOCD record.
 */
package com.xiaomi.gamecenter.channel.signing;

import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.gamecenter.channel.frs.FrsArchive;
import com.xiaomi.gamecenter.channel.frs.FrsFormatException;
import com.xiaomi.gamecenter.channel.signing.zip.EocdLocator;
import com.xiaomi.gamecenter.channel.signing.zip.ZipUtils;

import deobf.runtime.support.text.codec.StringDecoder;
import deobf.runtime.support.text.codec.StringPatchService;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApkDigest {

    private final ByteBuffer prefix;
    private final long offset;
    private final long length;
    private final long endOffset;
    private final ByteBuffer suffix;

    /**
     * Keeps the given buffer references and offsets as they are, without copying or checking them.
     */
    public ApkDigest(ByteBuffer prefix, long offset, long length, long endOffset, ByteBuffer suffix) {
        this.prefix = prefix;
        this.offset = offset;
        this.length = length;
        this.endOffset = endOffset;
        this.suffix = suffix;
    }

    /**
     * Returns null when the file does not exist or its block lacks the pair to drop; any layout
     * inconsistency raises FrsFormatException. digestType goes straight to
     * MessageDigest.getInstance, so an unknown algorithm raises NoSuchAlgorithmException.
     */
    public static String computeDigest(String apkpath, String digestType) throws FrsFormatException, IOException, NoSuchAlgorithmException {
        File file = new File(apkpath);
        if (!file.exists()) {
            return null;
        }
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringPatchService.decode(new byte[]{}, 70));
        try {
        BufferOffsetPair eocdSection = EocdLocator.locate(randomAccessFile);
        ByteBuffer eocd = (ByteBuffer) eocdSection.getBuffer();
        long eocdOffset = ((Long) eocdSection.getOffset()).longValue();
        if (ZipUtils.hasExtraData(randomAccessFile, eocdOffset)) {
            throw new FrsFormatException(StringDecoder.decode(new byte[]{}, 153));
        }
        long readCentralDirOffset = ZipUtils.readCentralDirOffset(eocd);
        // The central directory must start before the EOCD record and end exactly where it begins,
        // so the block can be found by reading backwards from the directory.
        if (readCentralDirOffset > eocdOffset) {
            throw new FrsFormatException(new StringBuilder(StringDecoder.decode(new byte[]{}, 197)).append(readCentralDirOffset).append(StringDecoder.decode(new byte[]{}, 61)).append(eocdOffset).toString());
        }
        if (ZipUtils.readCentralDirSize(eocd) + readCentralDirOffset != eocdOffset) {
            throw new FrsFormatException(StringDecoder.decode(new byte[]{}, 223));
        }
        // 32 bytes is the smallest possible block: an 8-byte leading size plus the 24-byte footer.
        if (readCentralDirOffset < 32) {
            throw new FrsFormatException(new StringBuilder(StringPatchService.decode(new byte[]{}, 233)).append(readCentralDirOffset).toString());
        }
        // Footer of the signing block: size followed by the 16-byte magic
        ByteBuffer footer = ByteBuffer.allocate(24);
        footer.order(ByteOrder.LITTLE_ENDIAN);
        // The footer is the 24 bytes that end right at the central directory offset.
        randomAccessFile.seek(readCentralDirOffset - ((long) footer.capacity()));
        randomAccessFile.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
        if (!(footer.getLong(8) == 2334950737559900225L && footer.getLong(16) == 3617552046287187010L)) {
            throw new FrsFormatException(StringPatchService.decode(new byte[]{}, 63));
        }
        long blockSize = footer.getLong(0);
        // The footer's size must at least cover the footer itself. The upper bound keeps blockSize
        // + 8 within int range for the cast below.
        if (blockSize < ((long) footer.capacity()) || blockSize > 2147483639) {
            throw new FrsFormatException(new StringBuilder(StringPatchService.decode(new byte[]{}, 193)).append(blockSize).toString());
        }
        // The stored size leaves out the block's own leading 8-byte size field, so 8 is added
        // back. For example, a size of 4088 gives 4096 bytes, starting 4096 bytes before the
        // central directory.
        int totalSize = (int) (blockSize + 8);
        long blockOffset = readCentralDirOffset - ((long) totalSize);
        if (blockOffset < 0) {
            throw new FrsFormatException(new StringBuilder(StringPatchService.decode(new byte[]{}, 217)).append(blockOffset).toString());
        }
        ByteBuffer signingBlock = ByteBuffer.allocate(totalSize);
        signingBlock.order(ByteOrder.LITTLE_ENDIAN);
        randomAccessFile.seek(blockOffset);
        randomAccessFile.readFully(signingBlock.array(), signingBlock.arrayOffset(), signingBlock.capacity());
        long headerSize = signingBlock.getLong(0);
        // The block repeats its size at both ends, and the two copies must match.
        if (headerSize != blockSize) {
            throw new FrsFormatException(new StringBuilder(StringDecoder.decode(new byte[]{}, 228)).append(headerSize).append(StringDecoder.decode(new byte[]{}, 74)).append(blockSize).toString());
        }
        BufferOffsetPair signingBlockSection = BufferOffsetPair.of(signingBlock, Long.valueOf(blockOffset));
        BufferOffsetPair centralDirSection = BufferOffsetPair.of(readFileRegion(randomAccessFile, readCentralDirOffset, (int) (eocdOffset - readCentralDirOffset)), Long.valueOf(readCentralDirOffset));
        // Contents are every byte from the file start up to the block offset, so contentsSize
        // below equals blockOffset.
        BufferOffsetPair contentsSection = BufferOffsetPair.of(readFileRegion(randomAccessFile, 0, (int) ((Long) signingBlockSection.getOffset()).longValue()), 0L);
        ChannelSigner channelSigner = new ChannelSigner();
        channelSigner.bufferOffsetPairA = contentsSection;
        channelSigner.bufferOffsetPairB = signingBlockSection;
        channelSigner.bufferOffsetPairC = centralDirSection;
        channelSigner.bufferOffsetPairD = eocdSection;
        Map<Integer, ByteBuffer> pairs = parsePairs((ByteBuffer) signingBlockSection.getBuffer());
        // A block without this pair ID is a format error, while a block without the removable pair
        // just yields null.
        if (!pairs.containsKey(-262969152)) {
            throw new FrsFormatException(StringDecoder.decode(new byte[]{}, 236));
        }
        if (!pairs.containsKey(1296648281)) {
            return null;
        }
        pairs.remove(Integer.valueOf(1296648281));
        ByteBuffer strippedBlock = encodePairs(pairs);
        byte[] strippedBytes = strippedBlock.array();
        int contentsSize = ((ByteBuffer) channelSigner.bufferOffsetPairA.getBuffer()).remaining();
        long originalBlockSize = ((ByteBuffer) channelSigner.bufferOffsetPairB.getBuffer()).remaining();
        // originalBlockSize equals totalSize, so seeking to centralDirOffset lands exactly past
        // the original block.
        long centralDirOffset = ((Long) channelSigner.bufferOffsetPairC.getOffset()).longValue();
        // Position of the central directory offset field inside the EOCD record
        int cdOffsetFieldPos = ((int) ((Long) channelSigner.bufferOffsetPairD.getOffset()).longValue()) + 16;
        RandomAccessFile apkFile = new RandomAccessFile(apkpath, StringDecoder.decode(new byte[]{}, 188));
        byte[] chunk = new byte[8192];
        long fileLength = apkFile.length();
        MessageDigest digest = MessageDigest.getInstance(digestType);
        boolean cdOffsetPatched = false;
        boolean blockReplaced = false;
        boolean contentsDone = false;
        boolean eocdReached = false;
        // position tracks the offset in the original file, not the number of bytes digested.
        int position = 0;
        // Digest the file with the signing block replaced by the stripped one
        // and the EOCD central directory offset adjusted to match
        while (true) {
            long currentPos = (long) position;
            if (currentPos >= fileLength) {
                break;
            }
            // This runs once, right after the last contents chunk, when position equals
            // contentsSize. It digests the rebuilt block and skips the original.
            if (contentsDone && !blockReplaced) {
                digest.update(strippedBytes);
                apkFile.seek(centralDirOffset);
                position = (int) (currentPos + originalBlockSize);
                blockReplaced = true;
            }
            if (eocdReached && !cdOffsetPatched) {
                // The directory moves back by the amount the block shrank. For example, with the
                // directory at 13000, an original block of 3000 bytes and a rebuilt one of 2000,
                // the new offset is 12000, written little-endian in place of the 4 skipped bytes.
                int newCdOffset = (int) (((Long) channelSigner.bufferOffsetPairC.getOffset()).longValue() - (originalBlockSize - ((long) strippedBlock.remaining())));
                digest.update(new byte[]{(byte) newCdOffset, (byte) (newCdOffset >> 8), (byte) (newCdOffset >> 16), (byte) (newCdOffset >>> 24)});
                apkFile.skipBytes(4);
                position += 4;
                cdOffsetPatched = true;
            }
            int chunkSize;
            // Chunks are cut so that one ends exactly at the block start and one ends exactly at
            // the EOCD offset field. With contents of 10000 bytes, the reads are 8192 and then
            // 1808 before the swap.
            if (!contentsDone && position + 8192 > contentsSize) {
                chunkSize = contentsSize - position;
                contentsDone = true;
            } else if (eocdReached || position + 8192 <= cdOffsetFieldPos) {
                long left = fileLength - ((long) position);
                chunkSize = (int) (left > 8192 ? 8192 : left);
            } else {
                chunkSize = cdOffsetFieldPos - position;
                eocdReached = true;
            }
            // A short read is allowed, since position advances by the actual count; end of file
            // stops the loop.
            int readCount = apkFile.read(chunk, 0, chunkSize);
            if (readCount == -1) {
                break;
            }
            position += readCount;
            digest.update(chunk, 0, readCount);
        }
        apkFile.close();
        return DigestUtils.toHexString(digest.digest(), true);
        } finally {
            randomAccessFile.close();
        }
    }

    private static ByteBuffer readFileRegion(RandomAccessFile randomAccessFile, long start, int size) throws IOException {
        ByteBuffer region = ByteBuffer.allocate(size);
        region.order(ByteOrder.LITTLE_ENDIAN);
        randomAccessFile.seek(start);
        randomAccessFile.readFully(region.array(), region.arrayOffset(), region.capacity());
        return region;
    }

    /**
     * Builds a block laid out as an 8-byte size, then for each pair an 8-byte length (value plus
     * 4), a 4-byte ID and the value bytes, then the size again and the 16-byte magic. A null or
     * empty map raises RuntimeException.
     */
    private static ByteBuffer encodePairs(Map<Integer, ByteBuffer> map) {
        if (map != null) {
            if (!map.isEmpty()) {
                // The size counts everything but the leading size field: 24 footer bytes plus 12
                // header bytes per pair. One pair with a 100-byte value gives 136, and the buffer
                // is 144 bytes.
                long blockSize = 24;
                for (Map.Entry<Integer, ByteBuffer> value : map.entrySet()) {
                    ByteBuffer byteBuffer = value.getValue();
                    blockSize = blockSize + ((long) (byteBuffer.remaining() + 12));
                }
                ByteBuffer block = ByteBuffer.allocate((int) (8 + blockSize));
                block.order(ByteOrder.LITTLE_ENDIAN);
                block.putLong(blockSize);
                for (Map.Entry<Integer, ByteBuffer> entry : map.entrySet()) {
                    ByteBuffer pairValue = entry.getValue();
                    block.putLong((long) (pairValue.remaining() + 4));
                    block.putInt(entry.getKey().intValue());
                    // Values are copied from their backing arrays starting at their current
                    // position, so they must be array-backed, and their own positions are left
                    // unchanged.
                    block.put(pairValue.array(), pairValue.arrayOffset() + pairValue.position(), pairValue.remaining());
                }
                block.putLong(blockSize);
                block.putLong(2334950737559900225L);
                block.putLong(3617552046287187010L);
                // A full buffer confirms the computed size matched what was written. The flip then
                // makes the whole block readable from position 0.
                if (block.remaining() <= 0) {
                    ((Buffer) block).flip();
                    return block;
                }
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 116));
            }
        }
        throw new RuntimeException(StringDecoder.decode(new byte[]{}, 107));
    }

    /**
     * Map iteration follows block order because a LinkedHashMap is used, so encodePairs writes the
     * kept pairs back in their original order. A repeated ID keeps only the last value. A buffer
     * that is not little-endian raises IllegalArgumentException.
     */
    private static Map<Integer, ByteBuffer> parsePairs(ByteBuffer byteBuffer) throws FrsFormatException {
        if (byteBuffer.order() == ByteOrder.LITTLE_ENDIAN) {
            // The bounds 8 and capacity minus 24 sit just after the leading size and just before
            // the footer.
            ByteBuffer slice = FrsArchive.sliceBlock(byteBuffer, 8, byteBuffer.capacity() - 24);
            Map<Integer, ByteBuffer> pairs = new LinkedHashMap<>();
            int count = 0;
            while (slice.hasRemaining()) {
                // count is the 1-based index of the pair being read and appears only in error
                // messages.
                count++;
                if (slice.remaining() >= 8) {
                    long pairSize = slice.getLong();
                    // A pair length must cover at least its 4-byte ID and must fit in an int.
                    if (pairSize < 4 || pairSize > 2147483647L) {
                        throw new FrsFormatException(new StringBuilder(StringPatchService.decode(new byte[]{}, 150)).append(count).append(StringDecoder.decode(new byte[]{}, 51)).append(pairSize).toString());
                    }
                    int entryLength = (int) pairSize;
                    // The end is taken before the ID and value are read, so the explicit
                    // reposition below moves to the next pair whatever the value slicing does to
                    // the position.
                    int entryEnd = slice.position() + entryLength;
                    if (entryLength <= slice.remaining()) {
                        Integer id = slice.getInt();
                        entryLength -= 4;
                        pairs.put(id, FrsArchive.sliceBefore(slice, entryLength));
                        ((Buffer) slice).position(entryEnd);
                    } else {
                        throw new FrsFormatException(new StringBuilder(StringPatchService.decode(new byte[]{}, 25)).append(count).append(StringDecoder.decode(new byte[]{}, 88)).append(entryLength).append(StringPatchService.decode(new byte[]{}, 97)).append(slice.remaining()).toString());
                    }
                } else {
                    throw new FrsFormatException(new StringBuilder(StringPatchService.decode(new byte[]{}, 235)).append(count).toString());
                }
            }
            // A block with no pairs at all is a format error.
            if (!pairs.isEmpty()) {
                return pairs;
            }
            throw new FrsFormatException(new StringBuilder(StringDecoder.decode(new byte[]{}, 116)).append(count).toString());
        }
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 38));
    }
}
