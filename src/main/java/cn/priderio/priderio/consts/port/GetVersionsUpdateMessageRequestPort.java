/*
 * Start, success and failure callbacks; success hands over one GetVersionsUpdateMessageMode, and
 * failure takes no argument or error detail.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.GetVersionsUpdateMessageMode;

public interface GetVersionsUpdateMessageRequestPort {
    void onGetVersionsUpdateMessagePortStart();

    void onGetVersionsUpdateMessagePortSuccess(GetVersionsUpdateMessageMode mode);

    void onGetVersionsUpdateMessagePortFailure();
}
