/*
 * Posts the fields of an AddBloodPressureUserMode to AddDeviceUserRequestSite's URL with the login
 * cookies attached. A successful reply is parsed by AddDeviceUserResolve into one
 * AddDeviceUserMode. Start, success and failure are handed to the AddDeviceUserRequestPort set
 * through setRequestPort.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.AddDeviceUserRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.AddBloodPressureUserMode;
import cn.priderio.priderio.mode.AddDeviceUserMode;
import cn.priderio.priderio.request.requestResolve.AddDeviceUserResolve;
import cn.priderio.priderio.request.requestSite.AddDeviceUserRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class AddDeviceUserRequest {

    /**
     * Null until setRequestPort is called. Each callback checks it separately, so a missing port
     * silently drops that event.
     */
    private AddDeviceUserRequestPort requestPort;

    public void setRequestPort(AddDeviceUserRequestPort requestPort) {
        this.requestPort = requestPort;
    }

    public void start(AddBloodPressureUserMode mode) {
        // Each call makes its own client, so two overlapping calls run independently and each
        // reports to whatever port is set when its callbacks fire.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = AddDeviceUserRequestSite.getParams(mode);
        // Must come before post so the cookies are on the client when the request is sent.
        GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);
        asyncHttpClient.post(
                AddDeviceUserRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        if (requestPort != null) {
                            requestPort.onAddDeviceUserRequestPortStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        String values = new String(bytes);
                        // The result goes to the port as returned, without any check for null.
                        AddDeviceUserMode mode = AddDeviceUserResolve.getStart(values);
                        if (requestPort != null) {
                            requestPort.onAddDeviceUserRequestPortSuccess(mode);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        if (requestPort != null) {
                            // Only the fact of failure reaches the port, not the status code, body
                            // or exception.
                            requestPort.onAddDeviceUserRequestPortFailure();

                        }
                    }
                });
    }

}
