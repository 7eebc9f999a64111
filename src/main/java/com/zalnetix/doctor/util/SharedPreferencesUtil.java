/*
 * Reads and writes values in one private preferences file named by
 * Constant.SHAREDPREFERENCES_NAME, opened afresh on each call.
 */
package com.zalnetix.doctor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnetix.doctor.constants.Constant;

public class SharedPreferencesUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(Constant.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously, so the value is saved to disk by the time this returns.
        sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // null when the key has never been written.
        return sp(context).getString(key, null);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    /** Defaults to true, as the switches that save with it show on by default. */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, true);
    }

    /**
     * The given default is returned only for a key not yet stored; a stored value comes back as
     * saved.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
