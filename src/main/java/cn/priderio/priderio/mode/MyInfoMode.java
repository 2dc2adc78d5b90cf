/*
 * Holds profile values (birthday, image url, id, name, phone number) plus a status flag and
 * errorInfo text. It implements Serializable, so any field added here must itself be serializable;
 * the present Strings and boolean already are.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;

public class MyInfoMode implements Serializable {
    public String birthday;
    public String heardImageUrl;
    public String id;
    public String name;
    public String telNumber;
    public String errorInfo;
    public boolean status;

    @Override
    public String toString() {
        return "MyInfoMode{" +
                "birthday='" + birthday + '\'' +
                ", heardImageUrl='" + heardImageUrl + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", telNumber='" + telNumber + '\'' +
                ", errorInfo='" + errorInfo + '\'' +
                ", status=" + status +
                '}';
    }
}
