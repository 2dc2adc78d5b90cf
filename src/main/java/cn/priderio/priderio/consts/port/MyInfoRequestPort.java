/*
 * Start, success and failure callbacks; success delivers one MyInfoMode, and failure nothing.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.MyInfoMode;

public interface MyInfoRequestPort {
    void onMyInfoRequestPortStart();

    void onMyInfoRequestPortSucceed(MyInfoMode mode);

    void onMyInfoRequestPortFailure();
}
