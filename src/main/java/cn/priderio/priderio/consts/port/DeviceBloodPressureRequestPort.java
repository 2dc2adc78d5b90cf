/*
 * Start, success and failure callbacks; success delivers an ArrayList of DeviceBloodPressureMode
 * entries, while failure passes no error information.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.DeviceBloodPressureMode;

import java.util.ArrayList;

public interface DeviceBloodPressureRequestPort {
    void onDeviceBloodPressureRequestStart();

    void onDeviceBloodPressureRequestSuccess(ArrayList<DeviceBloodPressureMode> modes);

    void onDeviceBloodPressureRequestFailure();
}
