// Replacement for Qiniu's UpProgressHandler (its SDK is not used): told how far an upload is.
package com.qiniu.android.storage;

public interface UpProgressHandler {

    /** percent runs from 0 to 1. */
    void progress(String key, double percent);
}
