/*
 * Posts feedback text together with the stored user ID. It reports the PersonFeedBackMode parsed
 * by PersonFeedBackResolve to a PersonFeedBackRequestPort. The ID comes from DateReadOrWriteHelp
 * on each call, MyInfo-style. PersonFeedBackRequestSite builds the parameters, and
 * GetCookiesSession prepares the client before the asynchronous post.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.PersonFeedBackRequestPort;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.PersonFeedBackMode;
import cn.priderio.priderio.request.requestResolve.PersonFeedBackResolve;
import cn.priderio.priderio.request.requestSite.PersonFeedBackRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class PersonFeedBackRequest {
    private PersonFeedBackRequestPort _requestPort;

    public void set_requestPort(PersonFeedBackRequestPort _requestPort){
        this._requestPort = _requestPort;
    }
    public void start(String feedBackContent){
        DateReadOrWriteHelp help = new DateReadOrWriteHelp();//构造工具类
        String userId = help.getReadDate();//获取用户ID
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // The order is content first, then user ID, which is the reverse of the info requests,
        // where the ID comes first.
        RequestParams params = PersonFeedBackRequestSite.getParams(feedBackContent, userId);
        // The session is applied after the parameters are built and before posting.
        GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);
        asyncHttpClient.post(PersonFeedBackRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (_requestPort != null){
                    // Callback names on this port omit the word Port, unlike the other request
                    // listeners.
                    _requestPort.onPersonFeedBackRequestStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before parsing.
                String values = new String(responseBody);
                PersonFeedBackMode mode = PersonFeedBackResolve.getStart(values);
                if (_requestPort != null){
                    _requestPort.onPersonFeedBackRequestSuccess(mode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only the fact of failure is passed on.
                if (_requestPort != null){
                    _requestPort.onPersonFeedBackRequestFailure();
                }
            }
        });
    }
}
