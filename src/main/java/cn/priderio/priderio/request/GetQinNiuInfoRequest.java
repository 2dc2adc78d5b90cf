/*
 * Runs a request that takes no input from the caller and only signals that it has finished. start
 * posts the params from GetQinNiuInfoRequestSite with the session applied. On success it hands the
 * reply text to GetQinNiuInfoResolve.getStart. The listener learns only that the step ended,
 * through callbacks that carry no data.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.GetQinNiuInfoRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.request.requestResolve.GetQinNiuInfoResolve;
import cn.priderio.priderio.request.requestSite.GetQinNiuInfoRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class GetQinNiuInfoRequest {
    private GetQinNiuInfoRequestPort requestPort;

    public void setRequestPort(GetQinNiuInfoRequestPort requestPort) {
        this.requestPort = requestPort;
    }

    public void start(){
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // getParams takes no arguments from the caller, so start has nothing to vary per call.
        RequestParams params = GetQinNiuInfoRequestSite.getParams();
        GetCookiesSession.getSession(httpClient,WoJia365app.mContext);
        httpClient.post(GetQinNiuInfoRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if(requestPort != null)
                    requestPort.onGetQinNiuInfoRequestPortStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String values = new String(responseBody);
                // The parse runs before the listener is notified, and whatever it returns is not
                // passed on.
                GetQinNiuInfoResolve.getStart(values);
                if(requestPort != null)
                    requestPort.onGetQinNiuInfoRequestPortSucceed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The failure callback carries no status or error, just as success carries no
                // result.
                if(requestPort != null)
                    requestPort.onGetQinNiuInfoRequestPortFailure();
            }
        });

    }
}
