/*
 * Start, success and failure callbacks; success delivers a MyInfoUpdateMode, as several other
 * ports here do.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.MyInfoUpdateMode;

public interface LoginRequestPort {
    void onLoginRequestPortStart();

    void onLoginRequestPortSuccess(MyInfoUpdateMode mode);

    void onLoginRequestPortFailure();
}
