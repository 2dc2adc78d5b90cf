/*
 * Holds one message's id, title, content and time strings plus a selectButton flag; because it is
 * Serializable, a whole instance can be put into a Bundle or Intent extra.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;

public class MyMessageMode implements Serializable {
    public String id;
    public String content;
    public String time;
    public boolean selectButton;
    public String title;

    @Override
    public String toString() {
        return "MyMessageMode{" +
                "selectButton=" + selectButton +
                ", id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
