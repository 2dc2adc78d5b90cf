/*
 * Logs in with a phone number and a verification code. start posts these with the session from
 * GetCookiesSession and keeps the CookieStore that call returns. On a successful HTTP reply it
 * publishes that store in AppTokenConsts.cookies. It then parses the body into a MyInfoUpdateMode
 * for the listener.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.AppTokenConsts;
import cn.priderio.priderio.consts.port.LoginRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyInfoUpdateMode;
import cn.priderio.priderio.request.requestResolve.LoginRequestResolve;
import cn.priderio.priderio.request.requestSite.LoginRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.CookieStore;

public class LoginRequest {
    private LoginRequestPort requestPort;

    public void setRequestPort(LoginRequestPort requestPort) {
        this.requestPort = requestPort;
    }

    public void start(String telNumber, String verifyCode){
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = LoginRequestSite.getParams(telNumber,verifyCode);
        // Declared final so the anonymous handler can reach it in onSuccess.
        final CookieStore cookies = GetCookiesSession.getSession(httpClient, WoJia365app.mContext);
        httpClient.post(LoginRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if(requestPort != null)
                    requestPort.onLoginRequestPortStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String values = new String(responseBody);
                // Stored before parsing and regardless of what the parsed mode says, so the shared
                // cookies change on any 2xx reply, before the listener sees the result.
                AppTokenConsts.cookies = cookies;
                MyInfoUpdateMode mode = LoginRequestResolve.getStart(values);
                if(requestPort != null)
                    requestPort.onLoginRequestPortSuccess(mode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure AppTokenConsts.cookies is left as it was.
                if(requestPort != null)
                    requestPort.onLoginRequestPortFailure();
            }

        });
    }
}
