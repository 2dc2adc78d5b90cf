/*
 * Start, success and failure callbacks, named without the on prefix; success delivers one
 * FramilyMemberParticularsAllMode.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.FramilyMemberParticularsAllMode;

public interface FramilyMemberParticularsPort {
    void FramilyMemberParticularsStart();

    void FramilyMemberParticularsSuccess(FramilyMemberParticularsAllMode mode);

    void FramilyMemberParticularsFailure();
}
