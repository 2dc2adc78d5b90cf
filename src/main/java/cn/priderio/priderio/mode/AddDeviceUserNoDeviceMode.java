/*
 * Serializable result of adding a device user without a device: the new id, a success flag and
 * error text.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;

public class AddDeviceUserNoDeviceMode implements Serializable {

    public String id;//设备用户的id
    public boolean status;//状态
    public String errorInfo;

    @Override
    public String toString() {
        // Prints errorInfo before status, unlike the declaration order.
        return "AddDeviceUserNoDeviceMode{" +
                "id='" + id + '\'' +
                ", errorInfo='" + errorInfo + '\'' +
                ", status=" + status +
                '}';
    }
}
