/*
 * Start, success and failure callbacks; success delivers an ArrayList of FramilyMemberMode, and
 * failure passes no argument.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.FramilyMemberMode;

import java.util.ArrayList;

public interface FramilyMemberRequestPort {
    void onGetFramilyMemberRequestPortStart();

    void onGetFramilyMemberRequestPortSuccess(ArrayList<FramilyMemberMode> modes);

    void onGetFramilyMemberRequestPortFailure();
}
