/*
 * Loads chart data for a device and nickname over the span given by lastthreeMonth. start posts
 * the three values through MyHomeChartThreeMonthRequestSite with the session applied.
 * MyHomeChartThreeMonthResolve parses the reply into a MyHomemChartThreeMonthAllMode for the
 * listener. Every listener call is guarded by a null check made when the callback fires.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.MyHomeChartThreeMonthRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyHomemChartThreeMonthAllMode;
import cn.priderio.priderio.request.requestResolve.MyHomeChartThreeMonthResolve;
import cn.priderio.priderio.request.requestSite.MyHomeChartThreeMonthRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class MyHomeChartThreeMonthRequest {
    private MyHomeChartThreeMonthRequestPort  _requestPort;

    public void set_requestPort(MyHomeChartThreeMonthRequestPort _requestPort) {
        this._requestPort = _requestPort;
    }

    /**
     * Spelled start in lower case here, while the day and month classes use Start, so callers must
     * match each class.
     */
    public void start(String deviceId,String nickName,String lastthreeMonth) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // The strings are passed to the site helper unchecked; this class does not validate the
        // span.
        RequestParams readyParams = MyHomeChartThreeMonthRequestSite.getParams(deviceId, nickName, lastthreeMonth);
        GetCookiesSession.getSession(httpClient, WoJia365app.mContext);
        // Each call gets its own client, so repeated calls run side by side and all report to the
        // same listener.
        httpClient.post(MyHomeChartThreeMonthRequestSite.getUrl(),readyParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (_requestPort != null)
                    _requestPort.onMyHomeChartThreeMonthRequestPortStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String values=new String(responseBody);
                // The parse runs even when no listener is set, because the null check follows it.
                MyHomemChartThreeMonthAllMode allMode= MyHomeChartThreeMonthResolve.startResolve(values);
                if(_requestPort!=null)
                    _requestPort.onMyHomeChartThreeMonthRequestPortSuccess(allMode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the listener gets no data and no error details.
                if(_requestPort!=null)
                    _requestPort.onMyHomeChartThreeMonthRequestPortFailure();
            }

        });
    }
}
