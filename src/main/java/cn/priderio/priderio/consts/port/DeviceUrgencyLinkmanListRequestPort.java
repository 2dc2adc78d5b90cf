/*
 * Start, success and failure callbacks; success passes the linkmen as an ArrayList of
 * DeviceUrgencyLinkmanListMode, and failure carries no details.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.DeviceUrgencyLinkmanListMode;

import java.util.ArrayList;

public interface DeviceUrgencyLinkmanListRequestPort {
    void onDeviceUrgencyLinkmanListPortStart();

    void onDeviceUrgencyLinkmanListPortSucceed(ArrayList<DeviceUrgencyLinkmanListMode> linkmen);

    void onDeviceUrgencyLinkmanListPortFailure();
}
