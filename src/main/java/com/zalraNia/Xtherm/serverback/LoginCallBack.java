package com.zalraNia.Xtherm.serverback;

/** The login reply: {"code", "msg", "data": {"userName"}}. */
public class LoginCallBack extends CallBackParams {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String userName;

        public String getUserName() { return userName; }
    }
}
