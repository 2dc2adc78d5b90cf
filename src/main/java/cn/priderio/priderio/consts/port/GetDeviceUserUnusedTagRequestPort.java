/*
 * Start, success and failure callbacks; success delivers tags as a plain ArrayList of String, not
 * a mode object.
 */
package cn.priderio.priderio.consts.port;

import java.util.ArrayList;

public interface GetDeviceUserUnusedTagRequestPort {
    void onGetDeviceUserUnusedTagRequestStart();

    void onGetDeviceUserUnusedTagRequestSuccess(ArrayList<String> tags);

    void onGetDeviceUserUnusedTagRequestFailure();
}
