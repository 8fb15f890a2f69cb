/*
 * hash encodes the text as UTF-8 and passes it to hex with SHA-1; hex digests the bytes with the
 * named MessageDigest algorithm and renders the result through DigestUtils. An unknown algorithm
 * is rethrown as an unchecked IllegalStateException, so callers need no try block.
 */
package com.xiaomi.gamecenter.sdk.log;

import com.xiaomi.onetrack.crypto.DigestUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-1 as hex, and the digest helper the SDK's id hashes share. */
public class SocketTouch {
    public static String hash(String text) {
        return hex("SHA-1", text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hex(String algorithm, byte[] data) {
        try {
            return DigestUtils.toHexString(MessageDigest.getInstance(algorithm).digest(data), true);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
