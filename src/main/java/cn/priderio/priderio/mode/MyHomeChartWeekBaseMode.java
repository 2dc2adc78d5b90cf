/*
 * Stores high, low and normal counts plus the beginTime and endTime strings that bound the span;
 * the ints default to zero, and toString lists all five fields.
 */
package cn.priderio.priderio.mode;

public class MyHomeChartWeekBaseMode {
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
