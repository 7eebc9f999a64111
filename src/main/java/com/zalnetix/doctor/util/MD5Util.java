/*
 * Hashes text with MD5 and returns it as hexadecimal.
 */
package com.zalnetix.doctor.util;

import java.security.MessageDigest;

public class MD5Util {

    /** MD5 of the UTF-8 bytes as 32 lower-case hex digits. */
    public static String getMD5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // OR-ing 0x100 always yields three hex digits, so substring(1) keeps two with any
                // leading zero: byte 0x0a gives "10a", then "0a".
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
