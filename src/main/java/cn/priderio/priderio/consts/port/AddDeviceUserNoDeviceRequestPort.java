/*
 * Start, success and failure callbacks, named without the on prefix; success delivers one
 * AddDeviceUserNoDeviceMode and failure takes nothing.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.AddDeviceUserNoDeviceMode;

public interface AddDeviceUserNoDeviceRequestPort {
    void AddDeviceUserNoDeviceRequestPortStart();

    void AddDeviceUserNoDeviceRequestPortSuccess(AddDeviceUserNoDeviceMode mode);

    void AddDeviceUserNoDeviceRequestPortFailure();
}
