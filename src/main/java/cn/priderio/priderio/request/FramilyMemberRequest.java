/*
 * Loads the family member list for the current user and passes it to a listener as parsed entries.
 * Unlike the sibling requests, start takes no id: it reads one through DateReadOrWriteHelp at call
 * time, then attaches the session to a new client, builds the parameters and posts without
 * blocking. The handler passes start, the parsed list or failure to whatever listener is set when
 * each event fires.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.FramilyMemberRequestPort;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.FramilyMemberMode;
import cn.priderio.priderio.request.requestResolve.FramilyMemberResolve;
import cn.priderio.priderio.request.requestSite.FramilyMemberRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class FramilyMemberRequest {

    /**
     * Null by default, and every callback skips notification while it is unset.
     */
    private FramilyMemberRequestPort _framilyMemberRequestPort = null;

    //设置监听
    public void setFramilyMemberRequestPort(FramilyMemberRequestPort framilyMemberRequestPort){
        this._framilyMemberRequestPort = framilyMemberRequestPort;
    }

    public void start(){

        DateReadOrWriteHelp readOrWriteHelp = new DateReadOrWriteHelp();
        // A new helper is made and read on every start, so whatever value getReadDate returns at
        // that moment is the one sent, not a value cached when this object was built.
        String userId = readOrWriteHelp.getReadDate();
        AsyncHttpClient client = new AsyncHttpClient();
        // Here the session is attached before the parameters are built; the order differs from the
        // other classes, but both steps finish before post, which is what the request needs.
        GetCookiesSession.getSession(client, WoJia365app.mContext);
        RequestParams requestParams = FramilyMemberRequestSite.getParams(userId);
        client.post(FramilyMemberRequestSite.getUrl(), requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // called before request is started
                        if(_framilyMemberRequestPort != null){
                            _framilyMemberRequestPort.onGetFramilyMemberRequestPortStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // called when response HTTP status is "200 OK"

                        String values = new String(responseBody);

                        // The whole body is parsed by startResolve into the member list, which is
                        // passed to the listener unchanged.
                        ArrayList<FramilyMemberMode> arrayList = FramilyMemberResolve.startResolve(values);

                        if(_framilyMemberRequestPort != null){
                            _framilyMemberRequestPort.onGetFramilyMemberRequestPortSuccess(arrayList);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                        if(_framilyMemberRequestPort != null){
                            // Reports only that the request failed; the status code and error are
                            // not passed on.
                            _framilyMemberRequestPort.onGetFramilyMemberRequestPortFailure();
                        }

                    }
                });



    }
}
