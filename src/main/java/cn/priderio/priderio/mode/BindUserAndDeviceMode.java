/*
 * Serializable result of binding a user to a device, carrying the user id, name, phone, error text
 * and status.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;

public class BindUserAndDeviceMode implements Serializable {
    public String deviceUserId;//设备用户的id
    public String name;//用户内部名
    public String telNumber;//电话号码
    public String errorInfo;//出错信息
    public boolean status;//状态

    @Override
    public String toString() {
        // Prints the boolean status in quotes like the strings, for example status='true'.
        return "BindUserAndDeviceMode{" +
                "deviceUserId='" + deviceUserId + '\'' +
                ", name='" + name + '\'' +
                ", telNumber='" + telNumber + '\'' +
                ", errorInfo='" + errorInfo + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
