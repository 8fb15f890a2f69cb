package com.xiaomi.gamecenter.channel.signing;

/** Trailer that marks a channel appended to the ZIP comment. */
public class MagicBytes {
    public static final byte[] VALUE = {'C', 'H', 'N', 'L', 'V', '1'};
}
