/*
 * Posts a number to the server and passes back the list of strings parsed from the reply. Each
 * start call builds its own AsyncHttpClient and applies the session through GetCookiesSession
 * before posting. The library's start, success and failure callbacks are routed to the listener
 * field. That field is checked for null at the moment each callback fires.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.GetDeviceUserUnusedTagRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.request.requestResolve.GetDeviceUserUnusedTagResolve;
import cn.priderio.priderio.request.requestSite.GetDeviceUserUnusedTagRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class GetDeviceUserUnusedTagRequest {
    private GetDeviceUserUnusedTagRequestPort requestPort;

    public void setRequestPort(GetDeviceUserUnusedTagRequestPort requestPort) {
        this.requestPort = requestPort;
    }

    /**
     * Calling this again while a request is still running starts a second, separate request. Both
     * report to the same listener, in whatever order their replies arrive.
     */
    public void start(String number){
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = GetDeviceUserUnusedTagRequestSite.getParams(number);
        GetCookiesSession.getSession(httpClient,WoJia365app.mContext);
        httpClient.post(GetDeviceUserUnusedTagRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if(requestPort != null)
                    requestPort.onGetDeviceUserUnusedTagRequestStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String values = new String(responseBody);
                // The list comes straight from GetDeviceUserUnusedTagResolve and is passed on
                // unchanged.
                ArrayList<String> arrayList = GetDeviceUserUnusedTagResolve.getStart(values);
                if(requestPort != null)
                    requestPort.onGetDeviceUserUnusedTagRequestSuccess(arrayList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(requestPort != null)
                    requestPort.onGetDeviceUserUnusedTagRequestFailure();
            }
        });
    }
}
