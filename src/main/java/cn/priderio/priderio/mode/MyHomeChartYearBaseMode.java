/*
 * Groups high, low and normal counts with one time string in public fields; toString prints them
 * and shows a time that was never set as null.
 */
package cn.priderio.priderio.mode;

public class MyHomeChartYearBaseMode {
    public int highCount;
    public int lowCount;
    public int normalCount;
    public String time;

    @Override
    public String toString() {
        return "MyHomeChartYearBaseMode{" +
                "highCount=" + highCount +
                ", lowCount=" + lowCount +
                ", normalCount=" + normalCount +
                ", time='" + time + '\'' +
                '}';
    }
}
