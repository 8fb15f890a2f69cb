/*
 * Builds a random id by passing a new random UUID string to Md5Hasher.md5Text.
 */
package app.util;

import java.util.UUID;

public final class UuidUtils {
    public static String randomId() {
        return Md5Hasher.md5Text(UUID.randomUUID().toString());
    }
}
