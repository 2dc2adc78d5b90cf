/*
 * Four callbacks: start, progress with an int, success with a File, and failure with a message
 * String.
 */
package cn.priderio.priderio.consts.port;

import java.io.File;

public interface IUpdateRequest {
    void onUpdateRequestStart();

    void onUpdateRequestProgress(int progress);

    void onUpdateRequestSuccess(File file);

    void onUpdateRequestFailure(String failureMessage);
}
