/*
 * Start, success and failure callbacks; success passes one MyHomemChartDayAllMode, and failure
 * nothing.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.MyHomemChartDayAllMode;

public interface MyHomeChartDayRequestPort {
    void onMyHomeChartDayRequestPortStart();

    void onMyHomeChartDayRequestPortSuccess(MyHomemChartDayAllMode mode);

    void onMyHomeChartDayRequestPortFailure();
}
