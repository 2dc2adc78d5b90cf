/*
 * Posts the parameters built by AddDeviceListRequestSite to its URL with session cookies attached.
 * A successful body is parsed through AddDeviceListResolve into a list of AddDeviceListMode.
 * Start, success and failure are forwarded to the AddDeviceListRequestPort set beforehand. start
 * takes no input, so every call sends whatever getParams builds.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.AddDeviceListRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.AddDeviceListMode;
import cn.priderio.priderio.request.requestResolve.AddDeviceListResolve;
import cn.priderio.priderio.request.requestSite.AddDeviceListRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class AddDeviceListRequest {
    /**
     * Read when each callback fires, not when start runs. A port set or cleared while the request
     * is in flight is therefore the one that gets notified.
     */
    private AddDeviceListRequestPort requestPort;

    public void setRequestPort(AddDeviceListRequestPort requestPort) {
        this.requestPort = requestPort;
    }

    public void start() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams requestParams = AddDeviceListRequestSite.getParams();
        //加入登录Cookies
        GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);
        // The handler's callbacks arrive after start has returned, so start itself reports nothing
        // to its caller.
        asyncHttpClient.post(
                AddDeviceListRequestSite.getUrl(), requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        if (requestPort != null) {
                            requestPort.onAddDeviceListRequestPortStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        // An empty body becomes an empty string, and AddDeviceListResolve decides
                        // what list that yields.
                        String values = new String(bytes);
                        ArrayList<AddDeviceListMode> arrayList = AddDeviceListResolve.getStart(values);
                        if (requestPort != null) {
                            requestPort.onAddDeviceListRequestPortSuccess(arrayList);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        // The status code, body and exception are not passed on, so the port
                        // learns only that the call failed.
                        if (requestPort != null) {
                            requestPort.onAddDeviceListRequestPortFailure();
                        }
                    }
                });
    }

}
