// A stand-in of the JPush SDK's JPushInterface: no push service here, so the calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
