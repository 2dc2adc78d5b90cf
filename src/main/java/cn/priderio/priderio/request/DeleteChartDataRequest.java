/*
 * Sends a JSONArray in one POST to DeleteChartDataRequestSite's URL, with the login session
 * cookies attached. DeleteChartDataResolve turns the reply into a DeviceBloodPressureDeleteMode,
 * and start, success and failure are reported to the DeleteChartDataRequestPort set through
 * setPort.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.DeleteChartDataRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.DeviceBloodPressureDeleteMode;
import cn.priderio.priderio.request.requestResolve.DeleteChartDataResolve;
import cn.priderio.priderio.request.requestSite.DeleteChartDataRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;

public class DeleteChartDataRequest {
    /**
     * Null until setPort is called. Every callback checks it, so without a port the request still
     * runs but nobody is notified.
     */
    private DeleteChartDataRequestPort port;

    public void setPort(DeleteChartDataRequestPort port) {
        this.port = port;
    }

    /**
     * The array is handed to DeleteChartDataRequestSite.getParams as is. Its contents are not
     * checked here.
     */
    public void start(JSONArray array) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = DeleteChartDataRequestSite.getParams(array);
        // Cookies go onto this client before post so the request carries the session.
        GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);
        asyncHttpClient.post(
                DeleteChartDataRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        if (port != null) {
                            port.onDeleteChartDataRequestPortStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        String values = new String(bytes);
                        // The body is decoded with the platform default charset before parsing.
                        DeviceBloodPressureDeleteMode mode = DeleteChartDataResolve.getStart(values);
                        if (port != null) {
                            port.onDeleteChartDataRequestPortSucceed(mode);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        if (port != null) {
                            // Error statuses and connection failures both land here and reach the
                            // port without any detail.
                            port.onDeleteChartDataRequestPortFailure();
                        }
                    }

                });
    }
}
