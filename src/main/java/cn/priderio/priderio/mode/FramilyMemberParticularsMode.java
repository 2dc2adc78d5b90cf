/*
 * Serializable details of one family member: device user and device ids, calling switch, emergency
 * contact name and phone, and the member's names, header image and phone.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;

public class FramilyMemberParticularsMode implements Serializable {

    public String deviceUserId;
    public String deviceId;
    /**
     * A boolean here, whereas AddBloodPressureUserMode keeps the same idea as an int where 0 and 1
     * are used.
     */
    public boolean isCallingEnabled;
    public String emergencyContactor;//紧急联系人
    public String emergencyTelnumber;//紧急联系电话

    public String name;//用户内部昵称
    public String nickName;//昵称
    public String headerImgUrl;//头像地址
    public String telNumber;//电话号码

    @Override
    public String toString() {
        // Leaves deviceId and isCallingEnabled out of the printed text.
        return "FramilyMemberParticularsMode{" +
                "deviceUserId='" + deviceUserId + '\'' +
                ", emergencyContactor='" + emergencyContactor + '\'' +
                ", emergencyTelnumber='" + emergencyTelnumber + '\'' +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headerImgUrl='" + headerImgUrl + '\'' +
                ", telNumber='" + telNumber + '\'' +
                '}';
    }
}
