/*
 * Serializable holder for the fields of one blood pressure device user, including the device link,
 * profile, emergency contact and calling switch. Its toString lists every field, with the string
 * fields in quotes.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;

public class AddBloodPressureUserMode implements Serializable {
    /**
     * Every string field starts as an empty string, so a fresh instance prints and compares
     * without nulls until it is filled in.
     */
    public String imsi = "";
    public int heardImageType;//0没有1男2女
    public String heardImageUrl = "";
    public String deviceId = "";
    public String tagName = "";
    public String userName = "";
    public String userNickName = "";
    public String userTelNumber = "";
    public String emergencyName = "";
    public String emergencyTelNumber = "";
    public int isCallingEnabled = 0;//0禁用，1开启

    @Override
    public String toString() {
        return "AddBloodPressureUserMode{" +
                "imsi='" + imsi + '\'' +
                ", heardImageType=" + heardImageType +
                ", heardImageUrl='" + heardImageUrl + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", tagName='" + tagName + '\'' +
                ", userName='" + userName + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", userTelNumber='" + userTelNumber + '\'' +
                ", emergencyName='" + emergencyName + '\'' +
                ", emergencyTelNumber='" + emergencyTelNumber + '\'' +
                ", isCallingEnabled=" + isCallingEnabled +
                '}';
    }
}
