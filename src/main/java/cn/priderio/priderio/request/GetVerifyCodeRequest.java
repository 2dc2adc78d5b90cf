/*
 * Requests a verification code for a phone number and a matter code, and reports either success or
 * failure with a message. A 2xx reply whose parsed GenerateVerifyCodeObject has status false
 * becomes a failure carrying the server's errorMsg. A network or HTTP error becomes a failure
 * carrying a localized network-error string. The listener therefore sees a single failure path for
 * both kinds of problem.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.port.GetVerifyCodeRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.GenerateVerifyCodeObject;
import cn.priderio.priderio.request.requestResolve.GetVerifyCodeResolve;
import cn.priderio.priderio.request.requestSite.GetVerifyCodeRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class GetVerifyCodeRequest {
    private GetVerifyCodeRequestPort _requestPort;

    public void setRequestPort(GetVerifyCodeRequestPort requestPort){
        _requestPort =requestPort;
    }

    public void start(String telNumber,String matterCode) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // Both strings go to the site helper as given; this class does not inspect either value.
        RequestParams readyParams = GetVerifyCodeRequestSite.getParams(telNumber, matterCode);
        GetCookiesSession.getSession(httpClient, WoJia365app.mContext);
        httpClient.post(GetVerifyCodeRequestSite.getUrl(), readyParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if(_requestPort!=null)
                    _requestPort.onGetVerifyCodeRequestPortStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String values = new String(responseBody);
                GenerateVerifyCodeObject  generateVerifyCodeObject = GetVerifyCodeResolve.getStart(values);
                // Branches on the parsed status rather than the HTTP code, so the listener's
                // success means the reply itself reported success.
                if(generateVerifyCodeObject.status){
                    if(_requestPort!=null)
                        _requestPort.onGetVerifyCodeRequestPortSuccess();

                }
                else
                {
                    if(_requestPort!=null)
                        _requestPort.onGetVerifyCodeRequestPortFailure(generateVerifyCodeObject.errorMsg);

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if(_requestPort!=null)
                    _requestPort.onGetVerifyCodeRequestPortFailure(WoJia365app.mContext.getResources().getString(R.string.network_errors));

            }

        });

    }

}
