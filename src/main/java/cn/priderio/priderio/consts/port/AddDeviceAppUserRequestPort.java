/*
 * Callback contract with start, success and failure hooks; success hands the implementer an
 * ArrayList of AddDeviceAppUserMode results, and failure passes nothing.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.AddDeviceAppUserMode;

import java.util.ArrayList;

public interface AddDeviceAppUserRequestPort {
    void onAddDeviceAppUserRequestPortStart();

    void onAddDeviceAppUserRequestPortSucceed(ArrayList<AddDeviceAppUserMode> modes);

    void onAddDeviceAppUserRequestPortFailure();
}
