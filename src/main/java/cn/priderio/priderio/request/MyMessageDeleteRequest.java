/*
 * Asks the server to delete the messages whose IDs are given in a JSONArray, then reports the
 * parsed result to a MyMessageDeleteRequestPort. MyMessageDeleteRequestSite turns the array into
 * form parameters. MyMessageDeleteResolve builds a MyInfoUpdateMode from the response, so this
 * request shares its result type with the profile update.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.MyMessageDeleteRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyInfoUpdateMode;
import cn.priderio.priderio.request.requestResolve.MyMessageDeleteResolve;
import cn.priderio.priderio.request.requestSite.MyMessageDeleteRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;

public class MyMessageDeleteRequest {
    private MyMessageDeleteRequestPort _deleteRequestPort = null;

    public void setDeleteRequestPort(MyMessageDeleteRequestPort _deleteRequestPort) {
        this._deleteRequestPort = _deleteRequestPort;
    }

    /**
     * The array goes straight to getParams, and an empty or null array is not filtered here.
     */
    public void start(JSONArray sendMassageID){
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = MyMessageDeleteRequestSite.getParams(sendMassageID);
        // The session is prepared before the post, as in the other requests.
        GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);
        asyncHttpClient.post(MyMessageDeleteRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (_deleteRequestPort != null){
                    _deleteRequestPort.onMyMessageDeleteRequestPortStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String values = new String(responseBody);
                // The result type is MyInfoUpdateMode, not a message-specific model, so listeners
                // read it with the update request's model.
                MyInfoUpdateMode mode = MyMessageDeleteResolve.getStart(values);
                if (_deleteRequestPort != null){
                    _deleteRequestPort.onMyMessageDeleteRequestPortSuccess(mode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // No status code or error detail reaches the listener.
                if (_deleteRequestPort != null){
                    _deleteRequestPort.onMyMessageDeleteRequestPortFailure();
                }
            }
        });
    }
}
