/*
 * Start, success and failure callbacks; success delivers an ArrayList of AddOptionalMode, and
 * failure passes no detail.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.AddOptionalMode;

import java.util.ArrayList;

public interface AddOptionalUserRequestPort {
    void onAddOptionalUserRequestStart();

    void onAddOptionalUserRequestSucceed(ArrayList<AddOptionalMode> modes);

    void onAddOptionalUserRequestFailure();
}
