/*
 * Shows short toasts, with a debug variant that is silent unless Config.DEBUG is on.
 */
package com.zalnetix.doctor.util;

import android.content.Context;
import android.widget.Toast;

import com.zalnetix.doctor.constants.Config;

public class ToastUtil {

    public static void show(Context context, String msg) {
        // Every toast uses LENGTH_SHORT; nothing here offers a longer duration.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shown only while Config.DEBUG is on. */
    public static void debug(Context context, String msg) {
        if (Config.DEBUG) {
            show(context, msg);
        }
    }
}
