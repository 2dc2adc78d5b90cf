/*
 * Loads one day of chart data for a device and nickname. Start posts deviceId, nickName and
 * currentDay through MyHomeChartDayRequestSite with the session applied.
 * MyHomeChartDayResolve.startResolve turns the reply into a MyHomemChartDayAllMode, which goes to
 * the listener set by setDayRequestPort.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.MyHomeChartDayRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyHomemChartDayAllMode;
import cn.priderio.priderio.request.requestResolve.MyHomeChartDayResolve;
import cn.priderio.priderio.request.requestSite.MyHomeChartDayRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class MyHomeChartDayRequest {
    private MyHomeChartDayRequestPort _dayRequestPort;

    public void setDayRequestPort(MyHomeChartDayRequestPort dayRequestPort) {
        _dayRequestPort = dayRequestPort;
    }

    /**
     * Spelled Start with a capital S, unlike start in MyHomeChartThreeMonthRequest. Each call
     * makes a new client, so overlapping calls both report to the one listener.
     */
    public void Start(String deviceId, String nickName, String currentDay) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // The three strings are passed through unchecked; their format is whatever
        // MyHomeChartDayRequestSite expects.
        RequestParams readyParams = MyHomeChartDayRequestSite.getParams(deviceId, nickName, currentDay);
        GetCookiesSession.getSession(httpClient, WoJia365app.mContext);
        httpClient.post(MyHomeChartDayRequestSite.getUrl(), readyParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (_dayRequestPort != null)
                    _dayRequestPort.onMyHomeChartDayRequestPortStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String values = new String(responseBody);
                // The mode is forwarded as parsed, and the listener is notified only after parsing
                // returns.
                MyHomemChartDayAllMode allMode = MyHomeChartDayResolve.startResolve(values);
                if (_dayRequestPort != null)
                    _dayRequestPort.onMyHomeChartDayRequestPortSuccess(allMode);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request delivers no partial data to the listener.
                if (_dayRequestPort != null)
                    _dayRequestPort.onMyHomeChartDayRequestPortFailure();
            }
        });

    }

}
