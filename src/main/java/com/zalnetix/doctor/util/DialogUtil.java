package com.zalnetix.doctor.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

    /** A message with one button that closes it. */
    public static void showMsg(Context context, String msg) {
        new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton("确定", null).show();
    }
}
