/*
 * Joins a MyHomeChartDataMode list and a MyHomeChartWeekBaseMode summary as public fields;
 * toString prints both, using each nested object's toString.
 */
package cn.priderio.priderio.mode;

import java.util.ArrayList;

public class MyHomemChartWeekAllMode {
    public ArrayList<MyHomeChartDataMode> dataModesList;
    public MyHomeChartWeekBaseMode weekBaseMode;

    @Override
    public String toString() {
        return "MyHomemChartWeekAllMode{" +
                "dayDataModesList=" + dataModesList +
                ", dayBaseMode=" + weekBaseMode +
                '}';
    }
}
