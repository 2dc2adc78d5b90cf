/*
 * One family member row with id, internal name, nickname, header image address and phone number,
 * plus a checkBox selection flag.
 */
package cn.priderio.priderio.mode;

public class FramilyMemberMode {
    public String id;//ID
    public String name;//用户内部昵称
    public String nickName;//昵称
    public String headerImgUrl;//头像地址
    public String telNumber;//电话号码
    /**
     * Selection state only; toString leaves it out.
     */
    public boolean checkBox;

    @Override
    public String toString() {
        return "FramilyMemberMode{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headerImgUrl='" + headerImgUrl + '\'' +
                ", telNumber='" + telNumber + '\'' +
                '}';
    }



}
