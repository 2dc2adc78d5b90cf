/*
 * Start, success and failure callbacks where success delivers a single AddDeviceNumberMode and
 * failure takes no argument.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.AddDeviceNumberMode;

public interface AddDeviceNumberRequestPort {
    void onAddDeviceNumberRequestPortStart();

    void onAddDeviceNumberRequestPortSuccess(AddDeviceNumberMode mode);

    void onAddDeviceNumberRequestPortFailure();
}
