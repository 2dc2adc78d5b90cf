/*
 * Start, success and failure callbacks; success delivers an ArrayList of MyMessageMode, and
 * failure no detail.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.MyMessageMode;

import java.util.ArrayList;

public interface MyMessageRequestPort {
    void onMyMessageRequestPortStart();

    void onMyMessageRequestPortSuccess(ArrayList<MyMessageMode> modes);

    void onMyMessageRequestPortFailure();
}
