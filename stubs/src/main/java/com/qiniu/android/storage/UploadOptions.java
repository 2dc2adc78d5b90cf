// Replacement for Qiniu's UploadOptions (its SDK is not used): the options of one upload.
package com.qiniu.android.storage;

import java.util.Map;

/**
 * Only the progress handler is used; the caller passes no params, mime type, CRC check or
 * cancellation signal.
 */
public class UploadOptions {

    final UpProgressHandler progressHandler;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
            UpProgressHandler progressHandler, Object cancellationSignal) {
        this.progressHandler = progressHandler;
    }
}
