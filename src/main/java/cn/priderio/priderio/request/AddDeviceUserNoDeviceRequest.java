/*
 * Posts the fields of an AddBloodPressureUserMode to AddDeviceUserNoDeviceSite's URL with session
 * cookies attached. AddDeviceUserNoDeviceResolve parses the reply into one
 * AddDeviceUserNoDeviceMode. Progress is reported through the AddDeviceUserNoDeviceRequestPort,
 * whose method names lack the "on" prefix used by the sibling ports.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.AddDeviceUserNoDeviceRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.AddBloodPressureUserMode;
import cn.priderio.priderio.mode.AddDeviceUserNoDeviceMode;
import cn.priderio.priderio.request.requestResolve.AddDeviceUserNoDeviceResolve;
import cn.priderio.priderio.request.requestSite.AddDeviceUserNoDeviceSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class AddDeviceUserNoDeviceRequest {

    private AddDeviceUserNoDeviceRequestPort requestPort;

    public void setRequestPort(AddDeviceUserNoDeviceRequestPort requestPort) {
        this.requestPort = requestPort;
    }

    /**
     * Takes the same input type as AddDeviceUserRequest.start. The two differ only in their site,
     * resolver, result type and port.
     */
    public void start(AddBloodPressureUserMode mode) {
        RequestParams params = AddDeviceUserNoDeviceSite.getParams(mode);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Session cookies are put on this client before post, so the server sees the logged-in
        // user.
        GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);
        asyncHttpClient.post(AddDeviceUserNoDeviceSite.getUrl(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                if (requestPort != null) {
                    requestPort.AddDeviceUserNoDeviceRequestPortStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The bytes are decoded with the platform default charset.
                String values = new String(bytes);
                AddDeviceUserNoDeviceMode mode = AddDeviceUserNoDeviceResolve.getStart(values);
                if (requestPort != null) {
                    requestPort.AddDeviceUserNoDeviceRequestPortSuccess(mode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Called for error statuses as well as connection failures, with no details
                // forwarded.
                if (requestPort != null) {
                    requestPort.AddDeviceUserNoDeviceRequestPortFailure();
                }
            }
        });
    }

}
