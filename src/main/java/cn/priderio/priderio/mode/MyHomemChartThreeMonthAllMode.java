/*
 * Combines a MyHomeChartDataMode list with a MyHomeChartThreeMonthBaseMode summary in public
 * fields; toString delegates to both, so the nested values appear inline.
 */
package cn.priderio.priderio.mode;

import java.util.ArrayList;

public class MyHomemChartThreeMonthAllMode {
    public ArrayList<MyHomeChartDataMode> dataModesList;
    public MyHomeChartThreeMonthBaseMode threeMonthBaseMode;

    @Override
    public String toString() {
        return "MyHomemChartThreeMonthAllMode{" +
                "dayDataModesList=" + dataModesList +
                ", dayBaseMode=" + threeMonthBaseMode +
                '}';
    }
}
