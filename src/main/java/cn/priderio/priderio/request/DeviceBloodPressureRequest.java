/*
 * Loads the blood pressure records for one id and delivers them as a list of parsed entries. Setup
 * follows the same order as the other requests here: parameters from the id, the session attached
 * to a new client, then a post that does not block. The handler relays start, success and failure
 * to the stored listener, and only if one is set.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.DeviceBloodPressureRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.DeviceBloodPressureMode;
import cn.priderio.priderio.request.requestResolve.DeviceBloodPressureRequestResolve;
import cn.priderio.priderio.request.requestSite.DeviceBloodPressureRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class DeviceBloodPressureRequest {

    private DeviceBloodPressureRequestPort _requestPort = null;

    //设置监听
    public void setRequestPort(DeviceBloodPressureRequestPort _requestPort) {
        // The parameter has the same name as the field, so this. is needed to assign the field
        // rather than the parameter itself.
        this._requestPort = _requestPort;
    }

    public void start(String id) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = DeviceBloodPressureRequestSite.getParams(id);
        // Must come before post; it acts on this request's own client, so sessions are not shared
        // between calls through a common client.
        GetCookiesSession.getSession(client, WoJia365app.mContext);
        client.post(DeviceBloodPressureRequestSite.getUrl(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // called before request is started
                        if (_requestPort != null) {
                            _requestPort.onDeviceBloodPressureRequestStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // called when response HTTP status is "200 OK"

                        String values = new String(responseBody);
                        // The resolver turns the raw response text into the list that is passed to
                        // the listener; nothing here filters or checks that list.
                        ArrayList<DeviceBloodPressureMode> fragmentModes = DeviceBloodPressureRequestResolve.getStart(values);

                        if (_requestPort != null) {
                            _requestPort.onDeviceBloodPressureRequestSuccess(fragmentModes);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                        if (_requestPort != null) {
                            // Only the fact of failure is reported, and nothing here sends the
                            // request again, so any retry has to start from the listener.
                            _requestPort.onDeviceBloodPressureRequestFailure();
                        }
                    }
                });


    }
}
