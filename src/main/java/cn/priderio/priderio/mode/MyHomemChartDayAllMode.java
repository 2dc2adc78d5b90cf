/*
 * Pairs a list of MyHomeChartDataMode points with one MyHomeChartDayBaseMode summary; both fields
 * are public and stay null until assigned.
 */
package cn.priderio.priderio.mode;

import java.util.ArrayList;

public class MyHomemChartDayAllMode {
    public ArrayList<MyHomeChartDataMode> dataModesList;
    public  MyHomeChartDayBaseMode dayBaseMode;

    @Override
    public String toString() {
        return "MyHomemChartDayAllMode{" +
                "_dayDataModesList=" + dataModesList +
                ", _dayBaseMode=" + dayBaseMode +
                '}';
    }
}
