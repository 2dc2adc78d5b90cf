/*
 * Holds process-wide session state in mutable static fields: user id, token, base URL, cookie
 * store and flags.
 */
package cn.priderio.priderio.consts;

import cz.msebera.android.httpclient.client.CookieStore;

public class AppTokenConsts {

    public static String appUserId = "";		//登录用户Id
    public static String baseUrl = "";
    public static String hearImagePath = "";
    public static String token = "";			    //登录token
    public static String tagName = "A";
    public static CookieStore cookies;
    public static boolean isMyHome = false;
}
