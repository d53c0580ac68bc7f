package com.fenritec.school.fragment.account;

/** The account server's answer: a message, and data (the token) on success. */
public class Response {
    public String msg;
    /**
     * Private with no setter, so only a reflective parser can fill it.
     */
    private String data;

    public String getData() {
        return data;
    }
}
