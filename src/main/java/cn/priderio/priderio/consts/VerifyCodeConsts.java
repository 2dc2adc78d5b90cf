/*
 * String labels naming what a verification code is for: device, register or login.
 */
package cn.priderio.priderio.consts;

public class VerifyCodeConsts {

    public static final String DEVICE_TYPE = "device";
    public static final String REGISTER_TYPE = "register";
    public static final String LOGIN_TYPE = "login";
}
