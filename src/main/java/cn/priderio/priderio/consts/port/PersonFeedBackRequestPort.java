/*
 * Start, success and failure callbacks; success passes one PersonFeedBackMode, and failure takes
 * nothing.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.PersonFeedBackMode;

public interface PersonFeedBackRequestPort {
    void onPersonFeedBackRequestStart();

    void onPersonFeedBackRequestSuccess(PersonFeedBackMode mode);

    void onPersonFeedBackRequestFailure();
}
