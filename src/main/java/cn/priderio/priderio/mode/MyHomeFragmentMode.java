/*
 * Holds one entry's data: three measured integers, each paired with a status integer, a measuring
 * flag, and identity strings such as userId, deviceId and imsi. No toString is defined.
 */
package cn.priderio.priderio.mode;

public class MyHomeFragmentMode {
    public int highMeasurement;
    public int lowMeasurement;
    public int heartRate;
    public boolean isMeasurement;
    public int lowMeasurementStatus;
    public int highMeasurementStatus;
    public int hearRateStatus;
    public String headerImageUrl;
    public String nickName;
    public String MeasureTime;
    public String tagName;
    public String userId;
    public String telNumber;
    public String type;
    public String imsi;
    public String deviceId;
}
