/*
 * Loads the emergency contact list for a device given by imsi and passes the parsed contacts to a
 * listener. The caller sets the listener with set_requestPort and then calls start. The post runs
 * in the background, and each of the handler's three callbacks maps to the listener's start,
 * succeed or failure method.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.DeviceUrgencyLinkmanListRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.DeviceUrgencyLinkmanListMode;
import cn.priderio.priderio.request.requestResolve.DeviceUrgencyLinkmanListResolve;
import cn.priderio.priderio.request.requestSite.DeviceUrgencyLinkmanListRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class DeviceUrgencyLinkmanListRequest {

    /**
     * Has no initializer, but as an object field it still starts as null, and every callback
     * checks for that.
     */
    private DeviceUrgencyLinkmanListRequestPort _requestPort;

    /**
     * 设置监听
     */
    public void set_requestPort(DeviceUrgencyLinkmanListRequestPort requestPort) {
        _requestPort = requestPort;
    }

    public void start(String imsi) {
        AsyncHttpClient client = new AsyncHttpClient();
        // The imsi is passed straight to the site helper without any check here.
        RequestParams requestParams = DeviceUrgencyLinkmanListRequestSite.getParams(imsi);
        // Gives this request's client the stored session before posting, as each request class
        // here does.
        GetCookiesSession.getSession(client, WoJia365app.mContext);
        client.post(DeviceUrgencyLinkmanListRequestSite.getUrl(), requestParams, new AsyncHttpResponseHandler() {
            /**
             * 请求开始
             */
            @Override
            public void onStart() {
                if (_requestPort != null) {
                    _requestPort.onDeviceUrgencyLinkmanListPortStart();
                }
            }

            /**
             * 请求成功
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String values = new String(responseBody);
                ArrayList<DeviceUrgencyLinkmanListMode> resolve = DeviceUrgencyLinkmanListResolve.getStart(values);
                if (_requestPort != null) {
                    // Receives the resolver's list exactly as returned, whatever the response
                    // held.
                    _requestPort.onDeviceUrgencyLinkmanListPortSucceed(resolve);
                }
            }

            /**
             * 请求失败
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (_requestPort != null) {
                    // Called with no arguments, so the cause of the failure is not passed on.
                    _requestPort.onDeviceUrgencyLinkmanListPortFailure();
                }
            }
        });
    }
}
