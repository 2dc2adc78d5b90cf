/*
 * One entry in the list of devices that can be added, with description, logo, type code and store
 * address. toString prints every field quoted.
 */
package cn.priderio.priderio.mode;

public class AddDeviceListMode {
    public String desc;//设备描述
    public String id;//Id
    public String logoUrl;//logo
    public String name;//设备名
    public String type;//0 npt设备， 1血压仪设备，2app
    public String storeUrl;//购买网址

    @Override
    public String toString() {
        return "AddDeviceListMode{" +
                "desc='" + desc + '\'' +
                ", id='" + id + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", storeUrl='" + storeUrl + '\'' +
                '}';
    }
}
