/*
 * Wraps an xUtils HttpUtils client to send POST requests and translate its callbacks into
 * OnResponseListener calls. Three entry points exist: a string-map form, prebuilt RequestParams,
 * and a single-file upload. All three apply the same callback rules. A reply counts as success
 * only with status 200, or status 0 when it came from cache. Any other reply, and any transport
 * failure, goes to onFailed. The listener may be null; the request is still sent, and failures are
 * still logged.
 */
package com.zalnetix.doctor.network;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.Map;

public class HttpHelper {
    private static final String TAG = "HttpHelper";
    /**
     * Created once per helper and reused for every send, so all requests share its configuration.
     */
    private HttpUtils mHttpUtils;

    public HttpHelper(){
       mHttpUtils = new HttpUtils();
        // 8*1000 gives a timeout of 8000 milliseconds.
        mHttpUtils.configTimeout(8*1000);
    }

    public void post(String url, final Map<String, String> paramsMap, final OnResponseListener onResponseListener){
        RequestParams params = new RequestParams();
        // Each map entry becomes one body field. A null map throws NullPointerException here,
        // before anything is sent.
        for (String key : paramsMap.keySet()){
            params.addBodyParameter(key, paramsMap.get(key));
        }

        // send() is asynchronous. This method returns before any callback fires.
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (onResponseListener != null)
                    onResponseListener.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // For example, status 200 passes the body string to onSuccess. Status 304, or
                // status 0 without the cache flag, goes to onFailed with that status and the
                // reason phrase.
                if (responseInfo.statusCode == 200 || (responseInfo.statusCode == 0 && responseInfo.resultFormCache)) {
                    if (onResponseListener != null)
                        onResponseListener.onSuccess(responseInfo.result);
                } else {
                    if (onResponseListener != null)
                        onResponseListener.onFailed(responseInfo.statusCode, responseInfo.reasonPhrase);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // This is logged before the null check, so failures are recorded even when no
                // listener is given.
                Log.e(TAG, s);
                if (onResponseListener != null){
                    // Exception code 0 has its message replaced by a fixed text asking the user to
                    // check network settings. Other codes keep the library's message.
                    if (e.getExceptionCode() == 0)
                        s = "联网异常，请检查您的网络设置";
                    onResponseListener.onFailed(e.getExceptionCode(), s);
                }
            }

        });

    }

    //直接提交RequestParams参数
    public void post(String url, RequestParams params, final OnResponseListener onResponseListener){
        // The params are sent exactly as given, with the same success and failure rules as the map
        // overload.
        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (onResponseListener != null)
                    onResponseListener.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.statusCode == 200 || (responseInfo.statusCode == 0 && responseInfo.resultFormCache)) {
                    if (onResponseListener != null)
                        onResponseListener.onSuccess(responseInfo.result);
                } else {
                    if (onResponseListener != null)
                        onResponseListener.onFailed(responseInfo.statusCode, responseInfo.reasonPhrase);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e(TAG, s);
                if (onResponseListener != null){
                    if (e.getExceptionCode() == 0)
                        s = "联网异常，请检查您的网络设置";
                    onResponseListener.onFailed(e.getExceptionCode(), s);
                }
            }

        });

    }
    //上传图片
    public void upload(String url, File file,final OnResponseListener onResponseListener){
        RequestParams params = new RequestParams();
        // The file travels as a multipart body field named "case".
        params.addBodyParameter("case", file);

        mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (onResponseListener != null)
                    onResponseListener.onStart();
            }

            // The empty override means upload progress is not passed on to the listener.
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.statusCode == 200 || (responseInfo.statusCode == 0 && responseInfo.resultFormCache)) {
                    if (onResponseListener != null)
                        onResponseListener.onSuccess(responseInfo.result);
                } else {
                    if (onResponseListener != null)
                        onResponseListener.onFailed(responseInfo.statusCode, responseInfo.reasonPhrase);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e(TAG, s);
                if (onResponseListener != null){
                    if (e.getExceptionCode() == 0)
                        s = "联网异常，请检查您的网络设置";
                    onResponseListener.onFailed(e.getExceptionCode(), s);
                }
            }

        });

    }
}
