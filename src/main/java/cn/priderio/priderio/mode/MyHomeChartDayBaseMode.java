/*
 * Holds three counts, high, low and normal, plus one time string as public mutable fields;
 * toString prints all four.
 */
package cn.priderio.priderio.mode;

public class MyHomeChartDayBaseMode {
    public int highCount;
    public int lowCount;
    public int normalCount;
    public String time;

    @Override
    public String toString() {
        return "MyHomeChartDayBaseMode{" +
                "highCount=" + highCount +
                ", lowCount=" + lowCount +
                ", normalCount=" + normalCount +
                ", time='" + time + '\'' +
                '}';
    }
}
