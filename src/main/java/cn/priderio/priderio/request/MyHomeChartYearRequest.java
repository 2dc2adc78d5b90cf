/*
 * Posts a yearly chart query for a device, a user and a year, and reports start, parsed result or
 * failure to a MyHomeChartYearRequestPort. Set the listener with set_requestPort before calling
 * start, since a listener set afterwards may miss onStart. MyHomeChartYearRequestSite builds the
 * URL and parameters. MyHomeChartYearResolve builds the MyHomemChartYearAllMode from the response
 * text.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.MyHomeChartYearRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyHomemChartYearAllMode;
import cn.priderio.priderio.request.requestResolve.MyHomeChartYearResolve;
import cn.priderio.priderio.request.requestSite.MyHomeChartYearRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class MyHomeChartYearRequest {
    private MyHomeChartYearRequestPort _requestPort;
    public void set_requestPort(MyHomeChartYearRequestPort _requestPort){
        this._requestPort = _requestPort;
    }
    public void start(String deviceID, String userName, String Year){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = MyHomeChartYearRequestSite.getParams(deviceID, userName, Year);
        // This runs before the post, so whatever the session helper applies to the client is in
        // place for this request.
        GetCookiesSession.getSession(client, WoJia365app.mContext);
        client.post(MyHomeChartYearRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (_requestPort != null){
                    _requestPort.onMyHomeChartYearRequestPortStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset, and the string goes
                // straight to the resolver.
                String values = new String(responseBody);
                MyHomemChartYearAllMode allMode = MyHomeChartYearResolve.startResolve(values);
                if (_requestPort != null){
                    _requestPort.onMyHomeChartYearRequestPortSuccess(allMode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The failure callback carries no details, so status, body and exception go no
                // further than this method.
                if (_requestPort != null){
                    _requestPort.onMyHomeChartYearRequestPortFailure();
                }
            }
        });
    }
}
