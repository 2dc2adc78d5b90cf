/*
 * Start, success and failure callbacks; success hands over a single BindUserAndDeviceMode, and
 * failure carries no data.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.BindUserAndDeviceMode;

public interface BindUserAndDeviceRequestPort {
    void onBindUserAndDeviceRequestPortStart();

    void onBindUserAndDeviceRequestPortSucceed(BindUserAndDeviceMode mode);

    void onBindUserAndDeviceRequestPortFailure();
}
