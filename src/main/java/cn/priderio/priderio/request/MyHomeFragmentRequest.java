/*
 * Posts a request keyed by an int position and hands the parsed MyHomeFragmentAllMode to a
 * MyHomeFragmentRequestPort. start builds the parameters from the position through
 * MyHomeFragmentRequestSite and prepares the client with GetCookiesSession. After the post,
 * MyHomeFragmentRequestResolve.getStart turns the response text into the model.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.MyHomeFragmentRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyHomeFragmentAllMode;
import cn.priderio.priderio.request.requestResolve.MyHomeFragmentRequestResolve;
import cn.priderio.priderio.request.requestSite.MyHomeFragmentRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class MyHomeFragmentRequest {
    /**
     * The field starts as null, so a request started before setRequestPort still runs, but its
     * callbacks notify nobody.
     */
    private MyHomeFragmentRequestPort _requestPort = null;
    public void setRequestPort(MyHomeFragmentRequestPort _requestPort){
        this._requestPort =  _requestPort;
    }

    /**
     * The position is passed unchanged to getParams, and no range check happens here.
     */
    public void start(int position){
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = MyHomeFragmentRequestSite.getParams(position);
        GetCookiesSession.getSession(asyncHttpClient, WoJia365app.mContext);
        asyncHttpClient.post(MyHomeFragmentRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (_requestPort != null){
                    _requestPort.onMyHomeFragmentRequestPortStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before parsing.
                String values = new String(responseBody);
                MyHomeFragmentAllMode allMode = MyHomeFragmentRequestResolve.getStart(values);
                if (_requestPort != null){
                    _requestPort.onMyHomeFragmentRequestPortSuccess(allMode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only the fact of failure is forwarded, without status code or exception.
                if (_requestPort != null){
                    _requestPort.onMyHomeFragmentRequestPortFailure();
                }
            }
        });

    }
}
