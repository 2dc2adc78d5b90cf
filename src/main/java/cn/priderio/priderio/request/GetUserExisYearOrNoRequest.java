/*
 * Asks the server a yes-or-no question about a phone number. start builds params from the number,
 * applies the session with GetCookiesSession and posts. GetUserExisYearOrNoResolve turns the reply
 * text into the flag. Each listener call is guarded against a null port, so the request runs even
 * when no listener is set.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.GetUserExisYearOrNoRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.request.requestResolve.GetUserExisYearOrNoResolve;
import cn.priderio.priderio.request.requestSite.GetUserExisYearOrNoRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * Wraps one POST that reports a boolean from the phone number through the port set by
 * set_requestPort.
 */
public class GetUserExisYearOrNoRequest {
    /**
     * The anonymous handler reads this field when each callback fires, not once at start.
     * Replacing it during a request sends the remaining callbacks to the new port.
     */
    private  GetUserExisYearOrNoRequestPort _requestPort;

    public void set_requestPort(GetUserExisYearOrNoRequestPort requestPort){
        _requestPort=requestPort;
    }

    public void start(String telNumber){
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = GetUserExisYearOrNoRequestSite.getParams(telNumber);
        GetCookiesSession.getSession(httpClient, WoJia365app.mContext);
        httpClient.post(GetUserExisYearOrNoRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if(_requestPort!=null)
                    _requestPort.GetUserExisYearOrNoRequestPortStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String values = new String(responseBody);
                // The flag comes only from parsing the body, so any successful HTTP reply reaches
                // this path whatever it contains.
                boolean isExisted = GetUserExisYearOrNoResolve.getStart(values);
                if(_requestPort!=null)
                    _requestPort.GetUserExisYearOrNoRequestPortSuccess(isExisted);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network or HTTP error gives the listener no flag at all, which is different
                // from a reply that parses to false.
                if(_requestPort!=null)
                    _requestPort.GetUserExisYearOrNoRequestPortFailure();
            }

        });
    }

}
