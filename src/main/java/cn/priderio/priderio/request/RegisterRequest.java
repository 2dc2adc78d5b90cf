/*
 * Posts a phone number and a verification code and parses the reply with RegisterRequestResolve
 * into a MyInfoUpdateMode. It then passes that model to a RegisterRequestPort. RegisterRequestSite
 * supplies the URL and parameters, and GetCookiesSession prepares the client even though no user
 * is signed in yet.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.RegisterRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyInfoUpdateMode;
import cn.priderio.priderio.request.requestResolve.RegisterRequestResolve;
import cn.priderio.priderio.request.requestSite.RegisterRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class RegisterRequest {
    /**
     * This field is read in each callback, so while it is unset the result is dropped.
     */
    private RegisterRequestPort requestPort;

    public void setRequestPort(RegisterRequestPort _requestPort){
        requestPort = _requestPort;
    }
    public void start(String userPhone, String verification){
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Both strings go to getParams unchecked, so an empty phone or code is still sent.
        RequestParams params = RegisterRequestSite.getParams(userPhone, verification);
        GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);
        asyncHttpClient.post(RegisterRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (requestPort != null){
                    requestPort.onRegisterRequestPortStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String values = new String(responseBody);
                // The reply is parsed into the same model type used by the profile update and
                // message deletion requests.
                MyInfoUpdateMode mode = RegisterRequestResolve.getStart(values);
                if (requestPort != null){
                    requestPort.onRegisterRequestPortSuccess(mode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The listener learns only that registration failed, not why.
                if (requestPort != null){
                    requestPort.onRegisterRequestPortFailure();
                }
            }
        });
    }
}
