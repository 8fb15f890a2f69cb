/*
 * Immutable pair of a buffer and the file offset where it starts, as returned by EocdLocator and
 * FrsArchive.readSigningBlock. The of factory infers both type parameters.
 */
package com.xiaomi.gamecenter.channel.signing;

/** A section of an APK file: its bytes and where they start. */
public class BufferOffsetPair<A, B> {
    private final A buffer;
    private final B offset;

    private BufferOffsetPair(A buffer, B offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public static <A, B> BufferOffsetPair<A, B> of(A buffer, B offset) {
        return new BufferOffsetPair<>(buffer, offset);
    }

    public A getBuffer() {
        return buffer;
    }

    public B getOffset() {
        return offset;
    }

    @Override
    public String toString() {
        // Prints both parts through their own toString.
        return "(" + buffer + ", " + offset + ")";
    }
}
