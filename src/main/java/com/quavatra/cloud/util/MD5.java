/*
 * Hashes text with MD5 into a hex string.
 */
package com.quavatra.cloud.util;

import java.security.MessageDigest;

public class MD5 {

    /**
     * Lower-case hex MD5 of text followed by salt, both encoded in charset.
     */
    public static String encode(String text, String salt, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + salt).getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask makes the signed byte 0 to 255 so each prints as two digits: byte -1
                // gives ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as an unknown charset name, is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
