/*
 * Sends edited user fields, together with the stored user ID, to the server and reports the parsed
 * MyInfoUpdateMode to a MyInfoUpdateRequestPort. MyInfoUpdateRequestSite.getParams combines the
 * four strings from the caller with the ID from DateReadOrWriteHelp. GetCookiesSession prepares
 * the client, and MyInfoUpdateResolve parses the reply.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.MyInfoUpdateRequestPort;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyInfoUpdateMode;
import cn.priderio.priderio.request.requestResolve.MyInfoUpdateResolve;
import cn.priderio.priderio.request.requestSite.MyInfoUpdateRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class MyInfoUpdateRequest {
    private MyInfoUpdateRequestPort requestPort = null;
    public void setRequestPort(MyInfoUpdateRequestPort _port){
        requestPort = _port;
    }
    /**
     * The values reach getParams in the order userId, heardIma, username, birth, familly. Swapping
     * arguments at the call site changes which slot each value fills.
     */
    public void start(String heardIma,String username,String birth,String familly){
        DateReadOrWriteHelp help = new DateReadOrWriteHelp();
        // The ID is read at call time and not cached, so each update uses the current stored ID.
        String userId = help.getReadDate();
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = MyInfoUpdateRequestSite.getParams(userId, heardIma, username, birth, familly);
        GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);
        asyncHttpClient.post(MyInfoUpdateRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (requestPort != null){
                    requestPort.onMyInfoUpdateRequestPortStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response text goes to MyInfoUpdateResolve after default-charset decoding.
                String values = new String(responseBody);
                MyInfoUpdateMode mode = MyInfoUpdateResolve.getStart(values);
                if (requestPort != null){
                    requestPort.onMyInfoUpdateRequestPortSucceed(mode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // This only signals failure, and the listener cannot tell a network error from a
                // server error status.
                if (requestPort != null){
                    requestPort.onMyInfoUpdateRequestPortFailure();
                }
            }
        });
    }

}
