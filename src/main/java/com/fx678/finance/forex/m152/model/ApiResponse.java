package com.fx678.finance.forex.m152.model;

/**
 * Response envelope with a status code, a message and a timestamp.
 */
public class ApiResponse {

    private int code;
    private String msg;
    private String timestamp;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // The "TestObj" prefix is the literal text of the output and does not match the class
        // name.
        return "TestObj{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
