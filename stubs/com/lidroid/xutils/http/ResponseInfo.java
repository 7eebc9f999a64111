// A small replacement of xUtils 2's ResponseInfo, written from the app's calls.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public int statusCode;
    public String reasonPhrase;
    public T result;
    public boolean resultFormCache;
}
