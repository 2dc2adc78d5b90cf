/*
 * Fetches one family member's details by user id and delivers them as a
 * FramilyMemberParticularsAllMode. The caller sets the listener, then calls getStart, which builds
 * the parameters, attaches the session to a new client and posts without blocking. The handler
 * reads the listener field at each event, so changing or clearing it affects requests already in
 * flight. Failures reach the listener with no status or error detail.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.FramilyMemberParticularsPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.FramilyMemberParticularsAllMode;
import cn.priderio.priderio.request.requestResolve.FramilyMemberParticularsResolve;
import cn.priderio.priderio.request.requestSite.FramilyMemberParticularsRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class FramilyMemberParticularsRequest {


    /**
     * Null until set, and every callback checks it before use.
     */
    private FramilyMemberParticularsPort _framilyMemberParticularsPort = null;

    //设置监听
    public void setFramilyMemberParticularsPort(FramilyMemberParticularsPort framilyMemberParticularsPort){
        this._framilyMemberParticularsPort = framilyMemberParticularsPort;
    }

    /**
     * The userId goes to the site helper without any check, and each call sends a separate request
     * whose reply may arrive in any order.
     */
    public void getStart(String userId){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = FramilyMemberParticularsRequestSite.getParams(userId);
        // Runs before post so the request carries the session from the application context.
        GetCookiesSession.getSession(client, WoJia365app.mContext);
        client.post(FramilyMemberParticularsRequestSite.getUrl(), requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // called before request is started
                        if(_framilyMemberParticularsPort != null){
                            _framilyMemberParticularsPort.FramilyMemberParticularsStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // called when response HTTP status is "200 OK"

                        String values = new String(responseBody);

                        // Decodes the whole body with the platform default charset and parses it
                        // into one detail object before the listener check.
                        FramilyMemberParticularsAllMode allMode = FramilyMemberParticularsResolve.getStart(values);

                        if(_framilyMemberParticularsPort != null){
                            _framilyMemberParticularsPort.FramilyMemberParticularsSuccess(allMode);
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)

                        if(_framilyMemberParticularsPort != null){
                            // Called both for error statuses and for requests that could not
                            // complete, with the same empty signature in each case.
                            _framilyMemberParticularsPort.FramilyMemberParticularsFailure();
                        }

                    }
                });
    }
}
