/*
 * Two callbacks, each taking one String value: one for adding it and one for removing it.
 */
package cn.priderio.priderio.consts.port;

public interface DeviceBloodPressureParticularsPort {

    public void onDeviceBloodPressureParticularsAdd(String value);

    public void onDeviceBloodPressureParticularsRemove(String value);
}
