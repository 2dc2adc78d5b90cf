/*
 * Three callbacks: start, success carrying one MyHomemChartYearAllMode, and failure with no
 * argument.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.MyHomemChartYearAllMode;

public interface MyHomeChartYearRequestPort {
    void onMyHomeChartYearRequestPortStart();

    void onMyHomeChartYearRequestPortSuccess(MyHomemChartYearAllMode mode);

    void onMyHomeChartYearRequestPortFailure();
}
