/*
 * Requests the device list with no caller input and reports it as a list of parsed entries. The
 * parameters come wholly from DeviceFragmentRequestSite.getParams, so start takes no argument.
 * Otherwise the flow matches the sibling requests: a new client, the session attached, a post that
 * does not block, and listener callbacks for start, success and failure.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.DeviceFragmentRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.DeviceFragmentMode;
import cn.priderio.priderio.request.requestResolve.DeviceFragmentRequestResolve;
import cn.priderio.priderio.request.requestSite.DeviceFragmentRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class DeviceFragmentRequest {

    private DeviceFragmentRequestPort _requestPort = null;

    /**
     * Passing null stops callbacks, including those of requests already started, because the
     * handler reads the field when each event arrives.
     */
    public void setRequestPort(DeviceFragmentRequestPort _requestPort) {
        this._requestPort = _requestPort;
    }

    public void start(){

        AsyncHttpClient client = new AsyncHttpClient();
        // Built before the session is attached; either order works as long as both are done before
        // post.
        RequestParams params = DeviceFragmentRequestSite.getParams();
        GetCookiesSession.getSession(client, WoJia365app.mContext);
        client.post(DeviceFragmentRequestSite.getUrl(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // called before request is started
                        if(_requestPort != null){
                            _requestPort.onDeviceFragmentRequestPortStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // called when response HTTP status is "200 OK"

                        String values = new String(responseBody);
                        // For a given request the library calls onStart before this, so a listener
                        // can show progress in its start method and clear it here or on failure.
                        ArrayList<DeviceFragmentMode> fragmentModes = DeviceFragmentRequestResolve.getStart(values);

                        if(_requestPort != null){
                            _requestPort.onDeviceFragmentRequestPortSuccess(fragmentModes);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                        if(_requestPort != null){
                            // Reached on an error status and also when the request cannot
                            // complete, such as on a timeout; both cases look the same to the
                            // listener.
                            _requestPort.onDeviceFragmentRequestPortFailure();
                        }
                    }
                });


    }
}
