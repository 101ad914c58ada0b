package com.meta.android.mpg.foundation.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ChecksumUtil {
    /**
     * MD5 in hex of the fields joined in order, so the host app can check the message.
     */
    public static String checksum(int sdkVersion, String appPackage, String appKey, String content) {
        try {
            // Joined without separators, so version 1 with "ab", "c", "d" hashes "1abcd"; a null
            // field adds "null".
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((sdkVersion + appPackage + appKey + content).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte, 32 characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
