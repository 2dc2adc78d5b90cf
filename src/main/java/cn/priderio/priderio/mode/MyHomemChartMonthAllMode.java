/*
 * Bundles a MyHomeChartDataMode list with a MyHomeChartMonthBaseMode summary; toString embeds the
 * summary through its own toString and prints null when it is unset.
 */
package cn.priderio.priderio.mode;

import java.util.ArrayList;

public class MyHomemChartMonthAllMode {
    public ArrayList<MyHomeChartDataMode> dataModesList;
    public MyHomeChartMonthBaseMode monthBaseMode;

    @Override
    public String toString() {
        return "MyHomemChartMonthAllMode{" +
                "dayDataModesList=" + dataModesList +
                ", dayBaseMode=" + monthBaseMode +
                '}';
    }
}
