/*
 * Start, success and failure callbacks; success delivers a single MyHomemChartThreeMonthAllMode,
 * and failure carries no detail.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.MyHomemChartThreeMonthAllMode;

public interface MyHomeChartThreeMonthRequestPort {
    void onMyHomeChartThreeMonthRequestPortStart();

    void onMyHomeChartThreeMonthRequestPortSuccess(MyHomemChartThreeMonthAllMode mode);

    void onMyHomeChartThreeMonthRequestPortFailure();
}
