/*
 * Callbacks for one HTTP request; HttpHelper passes onSuccess the response body string.
 */
package com.zalnetix.doctor.network;

public interface OnResponseListener {
    public void onStart();
    public void onSuccess(Object result);
    public void onFailed(int errorId, String msg);
}
