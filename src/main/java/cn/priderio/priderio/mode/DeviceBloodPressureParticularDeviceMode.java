/*
 * Details of one blood pressure device, including its two measurement-support flags.
 */
package cn.priderio.priderio.mode;

public class DeviceBloodPressureParticularDeviceMode {
    public String id;
    public String imis;
    public String logoUrl;
    public String deviceName;
    public boolean isAMeasurements;
    public boolean isBMeasurements;
}
