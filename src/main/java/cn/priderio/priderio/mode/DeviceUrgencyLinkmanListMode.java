/*
 * Serializable emergency contact list entry with header image address, id, nickname, name and
 * phone number. toString prints all five fields in quotes, in declaration order.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;

public class DeviceUrgencyLinkmanListMode implements Serializable {
    public String headerImageUrl;//头像地址
    public String id;//Id
    public String nickName; //昵称
    public String name;//姓名
    public String telNumber;//电话号码

    @Override
    public String toString() {
        return "DeviceUrgencyLinkmanListMode{" +
                "headerImageUrl='" + headerImageUrl + '\'' +
                ", id='" + id + '\'' +
                ", nickName='" + nickName + '\'' +
                ", name='" + name + '\'' +
                ", telNumber='" + telNumber + '\'' +
                '}';
    }
}
