/*
 * Start, success and failure callbacks without the on prefix; success carries a MyInfoUpdateMode,
 * and failure nothing.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.MyInfoUpdateMode;

public interface FramilyMemberParticularsUpdatePort {
    void FramilyMemberParticularsUpdateStart();

    void FramilyMemberParticularsUpdateSuccess(MyInfoUpdateMode mode);

    void FramilyMemberParticularsUpdateFailure();
}
