/*
 * Start, success and failure callbacks; success passes one DeviceBloodPressureParticularAllMode
 * object rather than a list, and failure takes no argument.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.DeviceBloodPressureParticularAllMode;

public interface DeviceBloodPressureParticularsRequestPort {
    void onDeviceBloodPressureParticularsRequestStart();

    void onDeviceBloodPressureParticularsRequestSuccess(DeviceBloodPressureParticularAllMode mode);

    void onDeviceBloodPressureParticularsRequestFailure();
}
