/*
 * Carries high, low and normal counts with a single time string in public fields, and toString
 * renders every field on one line.
 */
package cn.priderio.priderio.mode;

public class MyHomeChartMonthBaseMode {
    public int highCount;
    public int lowCount;
    public int normalCount;
    public String time;

    @Override
    public String toString() {
        return "MyHomeChartMonthBaseMode{" +
                "highCount=" + highCount +
                ", lowCount=" + lowCount +
                ", normalCount=" + normalCount +
                ", time='" + time + '\'' +
                '}';
    }
}
