/*
 * Plain holder for one selectable person's id, names, header image address and phone number.
 */
package cn.priderio.priderio.mode;

public class AddOptionalMode {
    public String id;
    public String name;
    public String nickName;
    public String HeaderImageUrl;
    public String telNumber;
}
