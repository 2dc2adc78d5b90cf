/*
 * Static, assignable id string shared process-wide; null until some code sets it.
 */
package cn.priderio.priderio.consts;

public class DeviceTypeConsts {
    public static String id = null;

}
