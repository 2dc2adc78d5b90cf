/*
 * Three callbacks: start, success delivering one DeviceBloodPressureDeleteMode, and failure with
 * no argument, so no error detail reaches implementers.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.DeviceBloodPressureDeleteMode;

public interface DeviceBloodPressureDeleteRequestPort {
    void onDeviceBloodPressureDeleteRequestStart();

    void onDeviceBloodPressureDeleteRequestSuccess(DeviceBloodPressureDeleteMode mode);

    void onDeviceBloodPressureDeleteRequestFailure();
}
