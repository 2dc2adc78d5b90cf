/*
 * Sends one POST carrying a JSONArray to the address from AddDeviceAppUserRequestSite, with the
 * login session cookies attached. Start, success and failure are reported to an
 * AddDeviceAppUserRequestPort, which callers set with set_requestPort before calling start. On
 * success, AddDeviceAppUserResolve parses the raw body into a list of AddDeviceAppUserMode items.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.AddDeviceAppUserRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.AddDeviceAppUserMode;
import cn.priderio.priderio.request.requestResolve.AddDeviceAppUserResolve;
import cn.priderio.priderio.request.requestSite.AddDeviceAppUserRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;

public class AddDeviceAppUserRequest {

    /**
     * May be null. Every callback checks it, so with no port the response is still parsed and then
     * dropped.
     */
    private AddDeviceAppUserRequestPort _requestPort;

    public void set_requestPort(AddDeviceAppUserRequestPort _requestPort) {
        this._requestPort = _requestPort;
    }

    public void start(JSONArray jsonArray) {
        RequestParams requestParams = AddDeviceAppUserRequestSite.getParams(jsonArray);
        // A new client per call means no state is shared between calls beyond what
        // GetCookiesSession puts on each client.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Must run before post so that the session cookies go out with this request.
        GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);
        asyncHttpClient.post(AddDeviceAppUserRequestSite.getUrl(), requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                if (_requestPort != null) {
                    _requestPort.onAddDeviceAppUserRequestPortStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset before it is parsed.
                String values = new String(bytes);
                ArrayList<AddDeviceAppUserMode> mode = AddDeviceAppUserResolve.getStart(values);
                if (_requestPort != null) {
                    _requestPort.onAddDeviceAppUserRequestPortSucceed(mode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (_requestPort != null) {
                    _requestPort.onAddDeviceAppUserRequestPortFailure();
                }
            }
        });
    }

}
