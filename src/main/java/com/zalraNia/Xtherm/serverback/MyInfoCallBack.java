/*
 * Extends the plain code-and-message reply with a data object holding the username and a
 * createTime string, both read through getters.
 */
package com.zalraNia.Xtherm.serverback;

/** The profile reply: {"code", "msg", "data": {"username", "createTime"}}. */
public class MyInfoCallBack extends CallBackParams {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String username;
        private String createTime;

        public String getUsername() { return username; }
        public String getCreateTime() { return createTime; }
    }
}
