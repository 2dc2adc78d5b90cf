/*
 * One blood pressure device row with id, IMSI, logo and name, plus a checkBox flag for selection.
 */
package cn.priderio.priderio.mode;

public class DeviceBloodPressureMode {
    public String id;
    public String imsi;
    public String logoUrl;
    public String name;
    /**
     * Selection state only; toString leaves it out.
     */
    public boolean checkBox;


    @Override
    public String toString() {
        return "DeviceBloodPressureMode{" +
                "id='" + id + '\'' +
                ", imsi='" + imsi + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
