// A small replacement of xUtils 2's HttpException, written from the app's calls.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    // The HTTP status, 0 when none came back.
    private final int exceptionCode;

    public HttpException(int exceptionCode, String msg, Throwable cause) {
        super(msg, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
