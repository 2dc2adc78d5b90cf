// Replacement for Qiniu's ResponseInfo (its SDK is not used): the HTTP answer to an upload.
package com.qiniu.android.http;

public class ResponseInfo {

    /** HTTP status, or 0 when no answer came. */
    public final int statusCode;
    /** Why the upload failed, or null. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }
}
