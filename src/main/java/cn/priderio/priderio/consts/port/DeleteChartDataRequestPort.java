/*
 * Start, success and failure callbacks whose success result is a DeviceBloodPressureDeleteMode,
 * the same type the blood pressure delete port uses.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.DeviceBloodPressureDeleteMode;

public interface DeleteChartDataRequestPort {
    void onDeleteChartDataRequestPortStart();

    void onDeleteChartDataRequestPortSucceed(DeviceBloodPressureDeleteMode mode);

    void onDeleteChartDataRequestPortFailure();
}
