/*
 * Answers whether the device has a connected network, through one shared instance and the
 * application-wide Context.
 */
package com.zalnetix.doctor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalnetix.doctor.WdfApplication;

public class NetworkUtils {

    private static final NetworkUtils INSTANCE = new NetworkUtils();

    public static NetworkUtils instance() {
        return INSTANCE;
    }

    /**
     * Uses WdfApplication.getInstance() as the Context, so callers pass none; the result is true
     * only when an active network exists and reports itself connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) WdfApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
