/*
 * Start, success and failure callbacks; success passes an ArrayList of AddDeviceListMode, while
 * failure carries no detail.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.AddDeviceListMode;

import java.util.ArrayList;

public interface AddDeviceListRequestPort {
    void onAddDeviceListRequestPortStart();

    void onAddDeviceListRequestPortSuccess(ArrayList<AddDeviceListMode> modes);

    void onAddDeviceListRequestPortFailure();
}
