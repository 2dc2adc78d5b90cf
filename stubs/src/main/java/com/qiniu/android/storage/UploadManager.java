// Replacement for Qiniu's UploadManager (its SDK is not used): a form upload with loopj to a configured host.
package com.qiniu.android.storage;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;

/**
 * Posts the fields token, key and file as a multipart form to the upload URL named by the
 * system property "qiniu.upload.url".
 */
public class UploadManager {

    private static final String DEFAULT_UPLOAD_URL = "https://api.health-app.example:8888/qiniu/upload";

    public void put(byte[] data, final String key, String token, final UpCompletionHandler completionHandler,
            final UploadOptions options) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("key", key);
        params.put("file", new ByteArrayInputStream(data), key);
        // Qiniu's SDK picks its own upload hosts; here the target is the system property or this
        // default.
        new AsyncHttpClient().post(System.getProperty("qiniu.upload.url", DEFAULT_UPLOAD_URL), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        if (options != null && options.progressHandler != null && totalSize > 0) {
                            options.progressHandler.progress(key, Math.min(1.0, (double) bytesWritten / totalSize));
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        completionHandler.complete(key, new ResponseInfo(statusCode, null), toJson(body));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                        JSONObject json = toJson(body);
                        String message = error == null ? null : error.getMessage();
                        completionHandler.complete(key,
                                new ResponseInfo(statusCode, json == null ? message : json.optString("error", message)),
                                json);
                    }
                });
    }

    /** The reply as JSON, or null when it is empty or not JSON. */
    private static JSONObject toJson(byte[] body) {
        try {
            return body == null ? null : new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return null;
        }
    }
}
