/*
 * Static holder for one phone number string, null until some code assigns it.
 */
package cn.priderio.priderio.consts;

public class CurrentTelNumberConsts {
    //注册手机号
    public static String phoneTelNumber;
}
