/*
 * One process-wide boolean flag, false by default as an unset static field.
 */
package cn.priderio.priderio.consts;

public class MyHomeUserParticularsListConsts {
    public static boolean isSelect;//修改选中的 whois
}
