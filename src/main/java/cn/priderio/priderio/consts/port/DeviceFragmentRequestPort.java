/*
 * Three callbacks: start, success with an ArrayList of DeviceFragmentMode, and failure with no
 * argument or error detail.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.DeviceFragmentMode;

import java.util.ArrayList;

public interface DeviceFragmentRequestPort {
    void onDeviceFragmentRequestPortStart();

    void onDeviceFragmentRequestPortSuccess(ArrayList<DeviceFragmentMode> modes);

    void onDeviceFragmentRequestPortFailure();
}
