/*
 * Sends one POST built from a user id and reports the result to a listener. start takes its params
 * and URL from GetAutoLoginRequestSite and calls GetCookiesSession on the client before posting.
 * The response handler turns the reply text into a boolean with GetAutoLoginResolve. The listener
 * field is read each time a callback runs, so it can be set before or after start.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.GetAutoLoginRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.request.requestResolve.GetAutoLoginResolve;
import cn.priderio.priderio.request.requestSite.GetAutoLoginRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class GetAutoLoginRequest {
    private GetAutoLoginRequestPort requestPort;

    public void setRequestPort(GetAutoLoginRequestPort requestPort) {
        this.requestPort = requestPort;
    }

    public void start(String userId){
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = GetAutoLoginRequestSite.getParams(userId);
        GetCookiesSession.getSession(httpClient, WoJia365app.mContext);
        httpClient.post(GetAutoLoginRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if(requestPort != null)
                    requestPort.onGetAutoLoginRequestPortStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the bytes with the platform default charset before parsing.
                String values = new String(responseBody);
                boolean status = GetAutoLoginResolve.getStart(values);
                if(requestPort != null)
                    requestPort.onGetAutoLoginRequestPortSuccess(status);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network errors and non-success HTTP replies both end here, and the listener gets
                // no status code or error details.
                if(requestPort != null)
                    requestPort.onGetAutoLoginRequestPortFailure();
            }

        });
    }
}
