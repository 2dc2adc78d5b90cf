/*
 * Links a MyHomeChartDataMode list with a MyHomeChartYearBaseMode summary; the fields are public
 * and null by default, and toString prints both.
 */
package cn.priderio.priderio.mode;

import java.util.ArrayList;

public class MyHomemChartYearAllMode {
    public ArrayList<MyHomeChartDataMode> dataModesList;
    public MyHomeChartYearBaseMode yearBaseMode;

    @Override
    public String toString() {
        return "MyHomemChartDayAllMode{" +
                "_dayDataModesList=" + dataModesList +
                ", _dayBaseMode=" + yearBaseMode +
                '}';
    }
}
