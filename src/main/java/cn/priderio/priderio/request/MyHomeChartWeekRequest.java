/*
 * Posts a weekly chart query for a device, a user and a day string, then reports the outcome to a
 * MyHomeChartWeekRequestPort listener. The caller sets the listener and then calls Start.
 * MyHomeChartWeekRequestSite supplies the URL and the form parameters, and GetCookiesSession
 * prepares the client. MyHomeChartWeekResolve turns the response text into a
 * MyHomemChartWeekAllMode. The post is asynchronous, so Start returns before any callback fires.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.MyHomeChartWeekRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyHomemChartWeekAllMode;
import cn.priderio.priderio.request.requestResolve.MyHomeChartWeekResolve;
import cn.priderio.priderio.request.requestSite.MyHomeChartWeekRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class MyHomeChartWeekRequest {
    /**
     * This field is read inside each callback, not captured at Start, so the listener that is set
     * when the response arrives is the one notified; while it is null, every outcome is dropped.
     */
    private MyHomeChartWeekRequestPort _weekRequestPort;
    //设置回调接口
    public void setWeekRequestPort(MyHomeChartWeekRequestPort _weekRequestPort) {
        this._weekRequestPort = _weekRequestPort;
    }
    //开始执行请求
    public void Start(String deviceID,String userName,String Day){
        //创建一个异步网络请求
        AsyncHttpClient client = new AsyncHttpClient();
        //用request的site类去初始化它的参数
        RequestParams params = MyHomeChartWeekRequestSite.getParams(deviceID, userName, Day);
        //换成cookie
        GetCookiesSession.getSession(client, WoJia365app.mContext);

        // Each call builds a new client, so overlapping Start calls share no client state and each
        // gets its own callbacks.
        client.post(MyHomeChartWeekRequestSite.getUrl(),
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        if (_weekRequestPort != null) {
                            _weekRequestPort.onMyHomeChartWeekRequestPortStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // The body is decoded with the platform default charset and handed as text
                        // to the resolver.
                        String values = new String(responseBody);
                        //在这里把请求回来的东西用resolve去解析回来，构造成mode
                        MyHomemChartWeekAllMode allMode = MyHomeChartWeekResolve.startResolve(values);
                        if (_weekRequestPort != null) {
                            _weekRequestPort.onMyHomeChartWeekRequestPortSuccess(allMode);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Status code, body and error are all discarded here, so the listener only
                        // learns that the request failed.
                        if (_weekRequestPort != null) {
                            _weekRequestPort.onMyHomeChartWeekRequestPortFailure();
                        }
                    }
                });
    }

}
