/*
 * Update check result: message, update flag, download address, error text and status.
 */
package cn.priderio.priderio.mode;

public class GetVersionsUpdateMessageMode {

    public String msg;//升级信息
    public int updateFlag;//0不升级，1升级
    public String url;//升级网址
    public String errorInfo;//出错信息
    public boolean status;//状态

    @Override
    public String toString() {
        // Prints the boolean status in quotes, for example status='false'.
        return "GetVersionsUpdateMessageMode{" +
                "msg='" + msg + '\'' +
                ", updateFlag=" + updateFlag +
                ", url='" + url + '\'' +
                ", errorInfo='" + errorInfo + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
