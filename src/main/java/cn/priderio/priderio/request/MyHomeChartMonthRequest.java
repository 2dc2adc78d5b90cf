/*
 * Loads a month of chart data for a device and nickname. Start posts deviceId, nickName and
 * currentMonth through MyHomeChartMonthRequestSite after applying the session.
 * MyHomeChartMonthResolve parses the reply into a MyHomemChartMonthAllMode for the listener.
 * Listener calls happen inside the library's callbacks, and each one checks the field for null
 * when it fires.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.MyHomeChartMonthRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyHomemChartMonthAllMode;
import cn.priderio.priderio.request.requestResolve.MyHomeChartMonthResolve;
import cn.priderio.priderio.request.requestSite.MyHomeChartMonthRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class   MyHomeChartMonthRequest {

    /**
     * Set through setMonthRequestPort and may stay null; the request still runs, but its result is
     * dropped.
     */
    private MyHomeChartMonthRequestPort  _monthRequestPort;

    public void setMonthRequestPort(MyHomeChartMonthRequestPort monthRequestPort) {
        _monthRequestPort=monthRequestPort;
    }

    public void Start(String deviceId ,String nickName,String currentMonth){
        AsyncHttpClient httpClient=new AsyncHttpClient();
        RequestParams readyParams=MyHomeChartMonthRequestSite.getParams(deviceId,nickName,currentMonth);
        GetCookiesSession.getSession(httpClient,WoJia365app.mContext);
        httpClient.post(MyHomeChartMonthRequestSite.getUrl(), readyParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if(_monthRequestPort!=null)
                    _monthRequestPort.onMyHomeChartMonthRequestPortStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String values=new String(responseBody);
                // Parsing runs even when no listener is set, because the null check comes after
                // it.
                MyHomemChartMonthAllMode allMode= MyHomeChartMonthResolve.startResolve(values);
                if(_monthRequestPort!=null)
                    _monthRequestPort.onMyHomeChartMonthRequestPortSuccess(allMode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request delivers no partial data; the listener gets only this signal.
                if(_monthRequestPort!=null)
                    _monthRequestPort.onMyHomeChartMonthRequestPortFailure();
            }

        });
    }

}
