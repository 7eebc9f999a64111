/*
 * Masks the middle of a phone number with one regex replacement.
 */
package com.zalnetix.doctor.util;

public class InputUtil {

    /** 13812345678 -> 138****5678. */
    public static String hidePhoneNumber(String phone) {
        // Needs 11 digits in a row; text without such a run comes back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }
}
