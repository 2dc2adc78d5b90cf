/*
 * Start, success and failure callbacks; success hands over one MyHomemChartWeekAllMode, and
 * failure passes nothing.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.MyHomemChartWeekAllMode;

public interface MyHomeChartWeekRequestPort {
    void onMyHomeChartWeekRequestPortStart();

    void onMyHomeChartWeekRequestPortSuccess(MyHomemChartWeekAllMode mode);

    void onMyHomeChartWeekRequestPortFailure();
}
