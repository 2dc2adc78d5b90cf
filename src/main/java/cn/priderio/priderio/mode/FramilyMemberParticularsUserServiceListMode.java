/*
 * Serializable per-user service row with days left, activation and enabled flags, name, start and
 * stop flags, and a begin and end time.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;

/**
 * Serializable, as lists of it are stored in FramilyMemberParticularsServicesMode.
 */
public class FramilyMemberParticularsUserServiceListMode implements Serializable {
    public int daysLeft;//剩余天数
    public boolean isServiceActivated;//是否已经开通
    public boolean isServiceEnabled;//是否能够进行操作
    public String serviceName;//服务名
    public boolean isStarted;//是否已经启动
    public boolean isStopped;//是否已经停用
    public String timeBegin;
    public String timeEnd;

    @Override
    public String toString() {
        // Prints every field except isServiceActivated.
        return "FramilyMemberParticularsUserServiceListMode{" +
                "daysLeft=" + daysLeft +
                ", isServiceEnabled=" + isServiceEnabled +
                ", serviceName='" + serviceName + '\'' +
                ", isStarted=" + isStarted +
                ", isStopped=" + isStopped +
                ", timeBegin='" + timeBegin + '\'' +
                ", timeEnd='" + timeEnd + '\'' +
                '}';
    }
}
