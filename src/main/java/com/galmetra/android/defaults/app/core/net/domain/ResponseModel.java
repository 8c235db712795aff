package com.galmetra.android.defaults.app.core.net.domain;

// The server's answer: code 1001 is success, else msg tells why.
public class ResponseModel<T> {

    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
