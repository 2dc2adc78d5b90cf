/*
 * Posts a message query for the int value current and delivers the ArrayList<MyMessageMode> that
 * MyMessageResolve parses from the reply to a MyMessageRequestPort. MyMessageRequestSite supplies
 * the URL and parameters, and GetCookiesSession prepares the client before the asynchronous post.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.MyMessageRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyMessageMode;
import cn.priderio.priderio.request.requestResolve.MyMessageResolve;
import cn.priderio.priderio.request.requestSite.MyMessageRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class MyMessageRequest {
    /**
     * The field starts as null, and each callback checks it, so running without a listener is
     * allowed but silent.
     */
    private MyMessageRequestPort _requestPort = null;

    public void setRequestPort(MyMessageRequestPort _requestPort) {
        this._requestPort = _requestPort;
    }

    /**
     * current is passed unchanged to getParams, and no bounds check happens here.
     */
    public void start(int current){
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = MyMessageRequestSite.getParams(current);
        GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);
        asyncHttpClient.post(MyMessageRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (_requestPort != null){
                    _requestPort.onMyMessageRequestPortStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String values = new String(responseBody);
                // The list comes straight from the resolver and is handed on without being copied
                // or checked.
                ArrayList<MyMessageMode> messageModesList = MyMessageResolve.getStart(values);
                if (_requestPort != null){
                    _requestPort.onMyMessageRequestPortSuccess(messageModesList);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure carries no details to the listener.
                if (_requestPort != null){
                    _requestPort.onMyMessageRequestPortFailure();
                }
            }
        });
    }
}
