/*
 * Three callbacks: start, success with one AddDeviceUserMode, and failure with no argument.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.AddDeviceUserMode;

public interface AddDeviceUserRequestPort {
    void onAddDeviceUserRequestPortStart();

    void onAddDeviceUserRequestPortSuccess(AddDeviceUserMode mode);

    void onAddDeviceUserRequestPortFailure();
}
