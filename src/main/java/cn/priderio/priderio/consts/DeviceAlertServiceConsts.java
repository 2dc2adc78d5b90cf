/*
 * Flag values: 1 marks the alert service as selected, 0 as not selected.
 */
package cn.priderio.priderio.consts;

public class DeviceAlertServiceConsts {
    public static int SelectAlertService = 1;
    public static int NoSelectAlertService = 0;

}
