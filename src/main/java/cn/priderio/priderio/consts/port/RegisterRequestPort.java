/*
 * Start, success and failure callbacks; success delivers a MyInfoUpdateMode, and failure passes no
 * detail.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.MyInfoUpdateMode;

public interface RegisterRequestPort {
//Register
    void onRegisterRequestPortStart();

    void onRegisterRequestPortSuccess(MyInfoUpdateMode mode);

    void onRegisterRequestPortFailure();
}
