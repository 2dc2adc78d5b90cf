/*
 * One blood pressure chart reading: record id, pulse and its status, high and low values,
 * measurement status and measurement time text. toString prints each field, quoting only the two
 * strings.
 */
package cn.priderio.priderio.mode;

public class MyHomeChartDataMode {
    public String dataId;//通过删除标记      String
    public int heartRate;//脉搏           int
    public int heartRateStatus;//脉搏状态     int
    public int highMeasurement;//高压        int
    public int lowMeasurement;//低压        int
    public int measureStatus;//测量状态      int
    public String measureTime;//测量时间      String

    @Override
    public String toString() {
        return "MyHomeChartDataMode{" +
                "dataId='" + dataId + '\'' +
                ", heartRate=" + heartRate +
                ", heartRateStatus=" + heartRateStatus +
                ", highMeasurement=" + highMeasurement +
                ", lowMeasurement=" + lowMeasurement +
                ", measureStatus=" + measureStatus +
                ", measureTime='" + measureTime + '\'' +
                '}';
    }
}
