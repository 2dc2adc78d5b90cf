/*
 * Deletes the family members given in a JSON array and reports the server's reply, parsed into a
 * MyInfoUpdateMode, to a listener. getStart starts the request: it builds parameters from the
 * array, attaches the session to a new client and posts without blocking. The callbacks reach the
 * listener only if one is set when they fire.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.FramilyMemberDeleteRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyInfoUpdateMode;
import cn.priderio.priderio.request.requestResolve.FramilyMemberDeleteResolve;
import cn.priderio.priderio.request.requestSite.FramilyMemberDeleteRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;

public class FramilyMemberDeleteRequest {

    /**
     * Shared by all requests this object starts; null means every callback is skipped.
     */
    private FramilyMemberDeleteRequestPort _deleteRequestPort = null;

    public void setDeleteRequestPort(FramilyMemberDeleteRequestPort deleteRequestPort){
        _deleteRequestPort = deleteRequestPort;
    }

    public void getStart(JSONArray array){
        AsyncHttpClient client = new AsyncHttpClient();
        // The array is handed whole to the site helper, which turns it into request parameters.
        RequestParams requestParams = FramilyMemberDeleteRequestSite.getParams(array);
        // Must come before post so the delete is sent with the session.
        GetCookiesSession.getSession(client, WoJia365app.mContext);
        client.post(FramilyMemberDeleteRequestSite.getUrl(), requestParams,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // called before request is started
                        if(_deleteRequestPort != null){
                            _deleteRequestPort.FramilyMemberDeleteStart();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // called when response HTTP status is "200 OK"
                        String values = new String(responseBody);

                        // The delete reply is parsed into the same mode type that the member
                        // update request returns, so a listener can handle both replies the same
                        // way.
                        MyInfoUpdateMode mode = FramilyMemberDeleteResolve.getStart(values);

                        if(_deleteRequestPort != null){
                            _deleteRequestPort.FramilyMemberDeleteSuccess(mode);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                        if(_deleteRequestPort != null){
                            // Only the fact of failure is passed on, so the listener cannot tell
                            // which of the members, if any, were deleted.
                            _deleteRequestPort.FramilyMemberDeleteFailure();
                        }
                    }
                });
    }



}
