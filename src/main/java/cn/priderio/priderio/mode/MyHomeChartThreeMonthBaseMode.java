/*
 * Keeps high, low and normal counts for a span bounded by beginTime and endTime strings; all
 * fields are public, and unset strings stay null, which toString prints as null.
 */
package cn.priderio.priderio.mode;

public class MyHomeChartThreeMonthBaseMode {
    public int highCount;
    public int lowCount;
    public int normalCount;
    public String beginTime;
    public String endTime;

    @Override
    public String toString() {
        return "MyHomeChartWeekBaseMode{" +
                "highCount=" + highCount +
                ", lowCount=" + lowCount +
                ", normalCount=" + normalCount +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
