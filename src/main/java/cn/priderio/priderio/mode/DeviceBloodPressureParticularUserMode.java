/*
 * One user bound to a blood pressure device: names, id, tag, phone and service validity text.
 */
package cn.priderio.priderio.mode;

public class DeviceBloodPressureParticularUserMode {
    public String nickName;
    public String userId;
    public String tag;
    public String userName;
    public String telNumber;
    public String serviceValidTime;
}
