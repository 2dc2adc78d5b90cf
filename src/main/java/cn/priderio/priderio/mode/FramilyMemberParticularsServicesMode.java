/*
 * Serializable service entry for a family member: days left, IMSI, name, tag, validity and time
 * range, start and stop flags, and a nested per-user service list.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, with its userServiceList elements.
 */
public class FramilyMemberParticularsServicesMode implements Serializable {
    public int daysLeft;//剩余天数
    public String imsi;//IMSI
    public String serviceName;//服务名
    public String tagName;//标签
    /**
     * Begins with a capital letter, unlike the other fields, and is printed under that same name
     * by toString.
     */
    public String ServiceValidTime;//服务到期时间
    public String timeBegin;
    public String timeEnd;
    public boolean isStarted;//创建者是否授权暂停
    public boolean isStopped;//创建者是否授权开始或停用
    public ArrayList<FramilyMemberParticularsUserServiceListMode> userServiceList;//服务列表
    public String deviceId;

    @Override
    public String toString() {
        // Leaves out timeBegin, timeEnd, isStarted, isStopped and deviceId. The list is printed
        // through ArrayList's toString, which calls each element's toString.
        return "FramilyMemberParticularsServicesMode{" +
                "daysLeft=" + daysLeft +
                ", imsi='" + imsi + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", ServiceValidTime='" + ServiceValidTime + '\'' +
                ", tagName='" + tagName + '\'' +
                ", userServiceList=" + userServiceList +
                '}';
    }
}
