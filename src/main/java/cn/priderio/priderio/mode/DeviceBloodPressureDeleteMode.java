/*
 * Outcome of a blood pressure device delete: a success flag and error text.
 */
package cn.priderio.priderio.mode;

public class DeviceBloodPressureDeleteMode {
    public boolean status;//状态
    public String errorInfo;//出错信息
}
