/*
 * Serializable device entry with id, description, logo, name and type.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;

public class DeviceFragmentMode implements Serializable {

    public String id;
    public String desc;
    public String logoUrl;
    public String name;
    public String type;

    @Override
    public String toString() {
        // Prints desc first, although id is declared before it; all five fields are shown quoted.
        return "DeviceFragmentMode{" +
                "desc='" + desc + '\'' +
                ", id='" + id + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
