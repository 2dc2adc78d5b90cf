/*
 * Start, success and failure callbacks without the on prefix; success delivers a MyInfoUpdateMode.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.MyInfoUpdateMode;

public interface FramilyMemberDeleteRequestPort {
    void FramilyMemberDeleteStart();

    void FramilyMemberDeleteSuccess(MyInfoUpdateMode mode);

    void FramilyMemberDeleteFailure();
}
