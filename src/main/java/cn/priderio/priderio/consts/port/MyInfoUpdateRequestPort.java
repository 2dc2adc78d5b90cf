/*
 * Start, success and failure callbacks; success carries a MyInfoUpdateMode, and failure takes no
 * argument.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.MyInfoUpdateMode;

public interface MyInfoUpdateRequestPort {
    void onMyInfoUpdateRequestPortStart();

    void onMyInfoUpdateRequestPortSucceed(MyInfoUpdateMode mode);

    void onMyInfoUpdateRequestPortFailure();
}
