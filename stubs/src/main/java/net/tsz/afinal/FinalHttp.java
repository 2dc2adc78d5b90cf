package net.tsz.afinal;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * Replacement for afinal's FinalHttp (afinal is not served): downloads a file to a target path
 * with loopj and reports start, progress, the saved file or the failure.
 */
public class FinalHttp {

    /**
     * Returns nothing, unlike afinal, whose download returns a handler that can stop it.
     */
    public void download(String url, String target, final AjaxCallBack<File> callBack) {
        final File file = new File(target);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        new AsyncHttpClient().get(url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                callBack.onLoading(totalSize, bytesWritten);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
                callBack.onFailure(throwable, statusCode, throwable == null ? null : throwable.getMessage());
            }
        });
    }
}
