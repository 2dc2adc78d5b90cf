/*
 * Start, success and failure callbacks; success passes one MyHomeFragmentAllMode, and failure
 * nothing.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.MyHomeFragmentAllMode;

public interface MyHomeFragmentRequestPort {
    void onMyHomeFragmentRequestPortStart();

    void onMyHomeFragmentRequestPortSuccess(MyHomeFragmentAllMode mode);

    void onMyHomeFragmentRequestPortFailure();
}
