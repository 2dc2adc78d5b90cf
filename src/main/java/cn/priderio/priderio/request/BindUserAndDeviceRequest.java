/*
 * Sends a device id, a device user id, a tag name and a shouldCopyData flag in one POST with the
 * login cookies attached. BindUserAndDeviceResolve parses the reply into one
 * BindUserAndDeviceMode. Each stage is forwarded to the BindUserAndDeviceRequestPort set through
 * setRequestPort.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.BindUserAndDeviceRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.BindUserAndDeviceMode;
import cn.priderio.priderio.request.requestResolve.BindUserAndDeviceResolve;
import cn.priderio.priderio.request.requestSite.BindUserAndDeviceRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class BindUserAndDeviceRequest {
    private BindUserAndDeviceRequestPort requestPort;

    public void setRequestPort(BindUserAndDeviceRequestPort requestPort) {
        this.requestPort = requestPort;
    }

    /**
     * All four arguments go to BindUserAndDeviceRequestSite.getParams unchanged. shouldCopyData
     * stays an int, and nothing here restricts its value.
     */
    public void start(String deviceId, String deviceUserId, String tagName, int shouldCopyData) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = BindUserAndDeviceRequestSite.getParams(deviceId,
                deviceUserId, tagName, shouldCopyData);

        // Must happen before post so the session cookies are sent with the request.
        GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);

        asyncHttpClient.post(
                BindUserAndDeviceRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        if (requestPort != null) {
                            requestPort.onBindUserAndDeviceRequestPortStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        // Decoded with the platform default charset.
                        String values = new String(bytes);
                        // The parsed object goes to the port without a null check.
                        BindUserAndDeviceMode mode = BindUserAndDeviceResolve.getStart(values);
                        if (requestPort != null) {
                            requestPort.onBindUserAndDeviceRequestPortSucceed(mode);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        if (requestPort != null) {
                            // Only the failure itself is forwarded, not the status code, body or
                            // exception.
                            requestPort.onBindUserAndDeviceRequestPortFailure();
                        }
                    }
                });
    }

}
