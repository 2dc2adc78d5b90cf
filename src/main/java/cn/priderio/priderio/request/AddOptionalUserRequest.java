/*
 * Sends a device id in one POST, with session cookies attached, to AddOptionalUserRequestSite's
 * URL. AddOptionalResolve turns a successful body into a list of AddOptionalMode. Start, success
 * and failure are forwarded to an AddOptionalUserRequestPort, which set_requestPort must provide
 * before start.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.AddOptionalUserRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.AddOptionalMode;
import cn.priderio.priderio.request.requestResolve.AddOptionalResolve;
import cn.priderio.priderio.request.requestSite.AddOptionalUserRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class AddOptionalUserRequest {
    private AddOptionalUserRequestPort _requestPort;

    public void set_requestPort(AddOptionalUserRequestPort _requestPort) {
        this._requestPort = _requestPort;
    }

    /**
     * The deviceId goes straight to AddOptionalUserRequestSite.getParams. Nothing here validates
     * it.
     */
    public void start(String deviceId) {
        RequestParams requestParams = AddOptionalUserRequestSite.getParams(deviceId);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Copies the saved session onto this new client, which has no cookies of its own.
        GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);
        asyncHttpClient.post(
                AddOptionalUserRequestSite.getUrl(), requestParams, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        if (_requestPort != null) {
                            _requestPort.onAddOptionalUserRequestStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        // The platform default charset is used to turn the body into text.
                        String values = new String(bytes);
                        // The list is passed to the port exactly as AddOptionalResolve returns it.
                        ArrayList<AddOptionalMode> arrayList = AddOptionalResolve.getStart(values);
                        if (_requestPort != null) {
                            _requestPort.onAddOptionalUserRequestSucceed(arrayList);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        if (_requestPort != null) {
                            // The port gets no status code or error details, only the notice that
                            // the call failed.
                            _requestPort.onAddOptionalUserRequestFailure();
                        }
                    }
                });
    }

}
