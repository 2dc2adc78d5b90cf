/*
 * Sends a delete request for blood pressure records and reports its progress to one listener.
 * setRequestPort stores the listener, and start builds form parameters from the id array, attaches
 * the session to a new client and posts without blocking. The response handler then passes start,
 * the parsed success result or failure to the listener, checking for null each time.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.DeviceBloodPressureDeleteRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.DeviceBloodPressureDeleteMode;
import cn.priderio.priderio.request.requestResolve.DeviceBloodPressureDeleteResolve;
import cn.priderio.priderio.request.requestSite.DeviceBloodPressureDeleteRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;

//设备血压信息删除请求
public class DeviceBloodPressureDeleteRequest {

    /**
     * Read when each callback runs, not when start is called, so a listener set or cleared while a
     * request is in flight still takes effect.
     */
    private DeviceBloodPressureDeleteRequestPort _requestPort = null;

    //设置监听
    public void setRequestPort(DeviceBloodPressureDeleteRequestPort requestPort){
        _requestPort = requestPort;
    }

    public void start(final JSONArray id){

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = DeviceBloodPressureDeleteRequestSite.getParams(id);
        // Must run before post so that whatever it sets on this fresh client applies to the
        // request; each start call gets its own client.
        GetCookiesSession.getSession(client, WoJia365app.mContext);
        client.post(DeviceBloodPressureDeleteRequestSite.getUrl(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // called before request is started
                        if(_requestPort != null){
                            _requestPort.onDeviceBloodPressureDeleteRequestStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // called when response HTTP status is "200 OK"

                        String values = new String(responseBody);
                        // The body is parsed before the null check, so parsing happens even when
                        // no listener is set.
                        DeviceBloodPressureDeleteMode deleteMode= DeviceBloodPressureDeleteResolve.getStart(values);
                        if(_requestPort != null){
                            _requestPort.onDeviceBloodPressureDeleteRequestSuccess(deleteMode);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                        if(_requestPort != null){
                            // The status code, body and error are dropped here, so a listener
                            // cannot tell a rejected status from a connection error.
                            _requestPort.onDeviceBloodPressureDeleteRequestFailure();
                        }
                    }
                });


    }
}
