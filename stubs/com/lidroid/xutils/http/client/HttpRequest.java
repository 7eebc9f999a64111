// A small replacement of xUtils 2's HttpRequest, written from the app's calls: only the method enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { POST }
}
