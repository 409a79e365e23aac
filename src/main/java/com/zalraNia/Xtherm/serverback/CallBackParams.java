package com.zalraNia.Xtherm.serverback;

/** The server's plain reply: {"code", "msg"}. */
public class CallBackParams {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
