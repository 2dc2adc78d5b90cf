/*
 * Result of an add-device-number request: the tags already in use, the device user id, a success
 * flag with error text, and measurement-support flags.
 */
package cn.priderio.priderio.mode;

import java.util.ArrayList;

public class AddDeviceNumberMode {

    public ArrayList<String>  usedTagList;//数字0到9里被用到的标签

    public String id;//设备用户的id
    public boolean status;//状态
    public String errorInfo;//错误信息

    public boolean isAMeasurements;//是否支持A型测量
    public boolean isBMeasurements;//是否支持B型测量
}
