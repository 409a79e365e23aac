package com.zalraNia.Xtherm.tools;

/**
 * The app's web server. Its address comes from the system property "xtherm.baseUrl" (set on this
 * machine to the local server, see README), ending in "/".
 */
public class BaseUrl {
    public static String BaseUrl = System.getProperty("xtherm.baseUrl", "http://127.0.0.1:8090/api/");
}
