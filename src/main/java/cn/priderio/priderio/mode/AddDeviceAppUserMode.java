/*
 * Result of adding a device or the app for a user. It carries the new record id, the tag names, a
 * success flag with error text, and two measurement-support flags.
 */
package cn.priderio.priderio.mode;

import java.util.ArrayList;

public class AddDeviceAppUserMode {
    public String id; //设备或app数据保存到MyHome子表用的ID
    public String imsi;
    /**
     * Left null until assigned; nothing here creates the list.
     */
    public ArrayList<String> tagNameList;
    public String type;//0 npt设备， 1血压仪设备，2app
    public boolean status;//是否成功
    public String errorInfo;//出错信息
    public String name;//设备名，app为"app端"
    public boolean isAMeasurements;//是否支持A型测量
    public boolean isBMeasurements;//是否支持B型测量
}
