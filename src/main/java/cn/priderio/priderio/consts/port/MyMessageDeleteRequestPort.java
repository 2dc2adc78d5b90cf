/*
 * Start, success and failure callbacks; success reuses MyInfoUpdateMode as its result type, and
 * failure passes nothing.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.MyInfoUpdateMode;

public interface MyMessageDeleteRequestPort {

    void onMyMessageDeleteRequestPortStart();

    void onMyMessageDeleteRequestPortSuccess(MyInfoUpdateMode mode);

    void onMyMessageDeleteRequestPortFailure();
}
