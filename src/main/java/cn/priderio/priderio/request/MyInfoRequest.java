/*
 * Takes no arguments. It reads the stored user ID through DateReadOrWriteHelp, posts it with the
 * parameters from MyInfoRequestSite, and passes the MyInfoMode parsed by MyInfoResolve to a
 * MyInfoRequestPort. The result therefore depends on what that helper holds when start is called.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.MyInfoRequestPort;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyInfoMode;
import cn.priderio.priderio.request.requestResolve.MyInfoResolve;
import cn.priderio.priderio.request.requestSite.MyInfoRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

//执行请求
public class MyInfoRequest {
    private MyInfoRequestPort _requestPort;//引用接口
    //设置接口的set方法
    public void set_requestPort(MyInfoRequestPort _requestPort){
        this._requestPort = _requestPort;
    }
    public void start(){
        DateReadOrWriteHelp help = new DateReadOrWriteHelp();//构造工具类
        // The ID is read again on each start, so an ID changed between calls is picked up.
        // Whatever value comes back, null included, goes to getParams unchecked.
        String userId = help.getReadDate();//获取用户ID
        RequestParams params = MyInfoRequestSite.getParams(userId);
        AsyncHttpClient client = new AsyncHttpClient();
        // The session is prepared after the parameters are built but before the post, so both are
        // ready when the request is sent.
        GetCookiesSession.getSession(client, WoJia365app.mContext);
        client.post(MyInfoRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (_requestPort != null){
                    _requestPort.onMyInfoRequestPortStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String values = new String(responseBody);
                MyInfoMode mode = MyInfoResolve.getStart(values);
                if (_requestPort != null){
                    // On this port the success method is spelled Succeed, unlike the Success used
                    // by the chart requests.
                    _requestPort.onMyInfoRequestPortSucceed(mode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The listener gets no reason for the failure.
                if (_requestPort != null){
                    _requestPort.onMyInfoRequestPortFailure();
                }
            }
        });
    }
}
