/*
 * Posts a logout request, and on success clears the cookie store returned by
 * GetCookiesSession.getSession and sets the global AppTokenConsts.cookies to null. It then tells
 * the PersonUserLogoutRequestPort the boolean status parsed by PersonUserLogoutResolve. The store
 * is kept in a field between start and the success callback.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.AppTokenConsts;
import cn.priderio.priderio.consts.port.PersonUserLogoutRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.request.requestResolve.PersonUserLogoutResolve;
import cn.priderio.priderio.request.requestSite.PersonUserLogoutRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.CookieStore;

public class PersonUserLogoutRequest {
    private PersonUserLogoutRequestPort requestPort;
    /**
     * Holds the store from the latest start. A second start before the first reply replaces it, so
     * whichever reply arrives clears the newer store.
     */
    private CookieStore cookies;
    public void setRequestPort(PersonUserLogoutRequestPort _requestPort){
        this.requestPort = _requestPort;
    }

    public void start(){
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = PersonUserLogoutRequestSite.getParams();
        // The returned store is kept so that the success callback can clear the same store used
        // for this post.
        cookies=GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);
        asyncHttpClient.post(PersonUserLogoutRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (requestPort != null){
                    requestPort.onPersonUserLogoutRequestPortStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String values = new String(responseBody);
                boolean status = PersonUserLogoutResolve.getStart(values);
                // This clearing happens whatever status was parsed, so a false status still wipes
                // the local session; the listener only decides what to show.
                cookies.clear();
                // The shared global is reset only on success, after the store is cleared and
                // before the listener is notified.
                AppTokenConsts.cookies =null;
                if (requestPort != null){
                    requestPort.onPersonUserLogoutRequestPortSuccess(status);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure neither the store nor AppTokenConsts.cookies is touched, so the
                // session stays as it was.
                if (requestPort != null){
                    requestPort.onPersonUserLogoutRequestPortFailure();
                }
            }
        });
    }
}
