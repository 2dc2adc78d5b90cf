/*
 * Three callbacks: start, success with one MyHomemChartMonthAllMode, and failure with no argument.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.MyHomemChartMonthAllMode;

public interface MyHomeChartMonthRequestPort {
    void onMyHomeChartMonthRequestPortStart();

    void onMyHomeChartMonthRequestPortSuccess(MyHomemChartMonthAllMode mode);

    void onMyHomeChartMonthRequestPortFailure();
}
