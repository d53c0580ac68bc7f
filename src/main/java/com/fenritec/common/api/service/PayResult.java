package com.fenritec.common.api.service;

/** The billing server's answer: code 0 with data on success, else a message. */
public class PayResult<T> {
    /**
     * Gson sets these from the JSON; a body without code reads as code 0.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
