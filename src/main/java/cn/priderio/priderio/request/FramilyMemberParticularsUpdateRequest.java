/*
 * Sends edited family member details to the server and reports the parsed reply to a listener. The
 * caller passes a FramilyMemberParticularsMode, which the site helper turns into form parameters.
 * The rest follows the shared pattern: the session is attached to a new client, the post does not
 * block, and start, success or failure is passed on if a listener is set.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.FramilyMemberParticularsUpdatePort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.FramilyMemberParticularsMode;
import cn.priderio.priderio.mode.MyInfoUpdateMode;
import cn.priderio.priderio.request.requestResolve.FramilyMemberParticularsUpdateResolve;
import cn.priderio.priderio.request.requestSite.FramilyMemberParticularsUpdateReuqestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class FramilyMemberParticularsUpdateRequest {


    /**
     * Has no initializer, so it starts as null; each callback checks it before calling.
     */
    private FramilyMemberParticularsUpdatePort _updatePort;

    //设置监听
    public void setUpdatePort(FramilyMemberParticularsUpdatePort updatePort){
        this._updatePort = updatePort;
    }

    public void getStart(FramilyMemberParticularsMode particularsMode){
        AsyncHttpClient client = new AsyncHttpClient();
        // The mode object is read by the site helper when start is called, so changing it
        // afterwards does not alter the request already built.
        RequestParams params = FramilyMemberParticularsUpdateReuqestSite.getParams(particularsMode);
        GetCookiesSession.getSession(client, WoJia365app.mContext);
        client.post(FramilyMemberParticularsUpdateReuqestSite.getUrl(), params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // called before request is started
                        if(_updatePort != null){
                            _updatePort.FramilyMemberParticularsUpdateStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // called when response HTTP status is "200 OK"
                        String values = new String(responseBody);

                        // The reply is parsed into a MyInfoUpdateMode, the same type the member
                        // delete request returns, and is passed on without checks.
                        MyInfoUpdateMode mode = FramilyMemberParticularsUpdateResolve.getStart(values);

                        if(_updatePort != null){
                            _updatePort.FramilyMemberParticularsUpdateSuccess(mode);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)

                        if(_updatePort != null){
                            // No status, body or error is passed, so the listener cannot tell a
                            // rejected update from a lost connection.
                            _updatePort.FramilyMemberParticularsUpdateFailure();
                        }

                    }
                });
    }

}
