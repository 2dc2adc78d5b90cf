/*
 * Serializable result of adding a device user: a list of ids, the single id, name, phone, error
 * text and status flag.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;
import java.util.ArrayList;

public class AddDeviceUserMode implements Serializable {
    public ArrayList<String>  arrayList;//设备用户的id的列表
    public String deviceUserId;//设备用户的id
    public String name;//用户内部名
    public String telNumber;//电话号码
    public String errorInfo;

    public boolean status;//状态

}
