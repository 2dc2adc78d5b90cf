/*
 * Sends a device type id and an imsi in one POST with session cookies attached. The response body
 * is parsed by AddDeviceNumberResolve into a single AddDeviceNumberMode, and each stage is
 * forwarded to the AddDeviceNumberRequestPort. Set the port with setRequestPort before calling
 * start, or the callbacks are skipped.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.AddDeviceNumberRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.AddDeviceNumberMode;
import cn.priderio.priderio.request.requestResolve.AddDeviceNumberResolve;
import cn.priderio.priderio.request.requestSite.AddDeviceNumberRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class AddDeviceNumberRequest {
    private AddDeviceNumberRequestPort requestPort;

    public void setRequestPort(AddDeviceNumberRequestPort requestPort) {
        this.requestPort = requestPort;
    }

    /**
     * Both strings go to AddDeviceNumberRequestSite.getParams unchanged. Nothing here checks them
     * for null or empty values.
     */
    public void start(String deviceTypeId, String imsi) {

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Here the cookies are attached before the parameters are built. Either order works as
        // long as both happen before post.
        GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);
        RequestParams requestParams = AddDeviceNumberRequestSite.getParams(deviceTypeId, imsi);
        asyncHttpClient.post(
                AddDeviceNumberRequestSite.getUrl(), requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        if (requestPort != null) {
                            requestPort.onAddDeviceNumberRequestPortStart();
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        String values = new String(bytes);
                        // The resolver yields one object rather than a list, and it reaches the
                        // port exactly as returned.
                        AddDeviceNumberMode addDeviceNumberMode = AddDeviceNumberResolve.getStart(values);
                        if (requestPort != null) {
                            requestPort.onAddDeviceNumberRequestPortSuccess(addDeviceNumberMode);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        // loopj calls onFailure for both error status codes and network errors,
                        // and the port cannot tell these apart.
                        if (requestPort != null) {
                            requestPort.onAddDeviceNumberRequestPortFailure();
                        }
                    }
                });
    }

}
