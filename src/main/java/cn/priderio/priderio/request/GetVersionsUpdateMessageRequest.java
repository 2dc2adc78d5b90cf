/*
 * Fetches update information and hands the listener a GetVersionsUpdateMessageMode parsed from the
 * reply. start sends params that need no caller input, after GetCookiesSession has been applied to
 * the client. The three handler callbacks map one to one onto the listener's start, success and
 * failure methods.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.GetVersionsUpdateMessageRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.GetVersionsUpdateMessageMode;
import cn.priderio.priderio.request.requestResolve.GetVersionsUpdateMessageResolve;
import cn.priderio.priderio.request.requestSite.GetVersionsUpdateMessageRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * Wraps one POST that passes the parsed update message to the port named _requestPort.
 */
public class GetVersionsUpdateMessageRequest {
    /**
     * Starts as null until set_requestPort is called. Every callback tests it first, so with no
     * listener set the result is simply dropped.
     */
    private GetVersionsUpdateMessageRequestPort _requestPort=null;

    public void set_requestPort(GetVersionsUpdateMessageRequestPort _requestPort) {
        this._requestPort = _requestPort;
    }

    public void start() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams readyParams= GetVersionsUpdateMessageRequestSite.getParams();
        GetCookiesSession.getSession(httpClient,WoJia365app.mContext);
        httpClient.post(GetVersionsUpdateMessageRequestSite.getUrl(), readyParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
               if(_requestPort!=null){
                   _requestPort.onGetVersionsUpdateMessagePortStart();
               }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String values=new String(responseBody);
                // The mode is passed on exactly as the resolver returns it; this class adds no
                // checks on it.
                GetVersionsUpdateMessageMode messageMode= GetVersionsUpdateMessageResolve.getStart(values);
                if(_requestPort!=null){
                    _requestPort.onGetVersionsUpdateMessagePortSuccess(messageMode);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(_requestPort!=null){
                    // The failure callback carries no details, so the listener cannot tell a
                    // network error from an HTTP error status.
                    _requestPort.onGetVersionsUpdateMessagePortFailure();
                }
            }
        });

    }

}
