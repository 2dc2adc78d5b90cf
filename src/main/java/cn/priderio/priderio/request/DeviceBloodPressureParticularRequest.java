/*
 * Fetches the detail record for one blood pressure entry by id and hands the parsed result to a
 * listener. start creates a new AsyncHttpClient, builds parameters from the id, attaches the
 * session and posts. The call returns at once, and the handler later fires start and then either
 * success or failure. Every request this object starts shares the one listener field, so calls
 * that overlap all report to the same listener.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.DeviceBloodPressureParticularsRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.DeviceBloodPressureParticularAllMode;
import cn.priderio.priderio.request.requestResolve.DeviceBloodPressureParticularResolve;
import cn.priderio.priderio.request.requestSite.DeviceBloodPressureParticularRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class DeviceBloodPressureParticularRequest {

    /**
     * Null by default, and every callback skips notification while it is unset.
     */
    private DeviceBloodPressureParticularsRequestPort _requestPort = null;


    //设置请求监听
    public void setRequestPort( DeviceBloodPressureParticularsRequestPort requestPort){
        _requestPort = requestPort;
    }


    /**
     * Each call sends an independent request; with two calls in flight, their responses may arrive
     * in either order.
     */
    public void start(String id){

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = DeviceBloodPressureParticularRequestSite.getParams(id);
        // Attaches the session before post so the request carries it; the application context is
        // used, so no caller context is needed.
        GetCookiesSession.getSession(client, WoJia365app.mContext);
        client.post(DeviceBloodPressureParticularRequestSite.getUrl(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // called before request is started
                        if(_requestPort != null){
                            _requestPort.onDeviceBloodPressureParticularsRequestStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // called when response HTTP status is "200 OK"

                        String values = new String(responseBody);

                        // The whole body is decoded with the platform default charset and parsed
                        // into one detail object, which is passed on just as the resolver returns
                        // it.
                        DeviceBloodPressureParticularAllMode allMode = DeviceBloodPressureParticularResolve.getStart(values);

                        if(_requestPort != null){
                            _requestPort.onDeviceBloodPressureParticularsRequestSuccess(allMode);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                        if(_requestPort != null){
                            // No status or error detail is forwarded, so a listener can only react
                            // to the failure itself.
                            _requestPort.onDeviceBloodPressureParticularsRequestFailure();
                        }
                    }
                });


    }

}
