/*
 * Posts the shop request and hands the parsed shop list back through a ShopFragmentRequestPort. A
 * caller sets the port and then calls start; the HTTP client reports start, success or failure.
 * Each callback forwards to the port only when one is set. On success the raw body becomes a
 * string and goes through ShopFragmentResolve before it reaches the port.
 */
package cn.priderio.priderio.request;

import cn.priderio.priderio.consts.port.ShopFragmentRequestPort;
import cn.priderio.priderio.help.cookies.GetCookiesSession;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.ShopFragmentMode;
import cn.priderio.priderio.request.requestResolve.ShopFragmentResolve;
import cn.priderio.priderio.request.requestSite.ShopFragmentRequestSite;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class ShopFragmentRequest {
	/**
	 * Read when each callback fires, not when start runs, so a port set or cleared after start
	 * still decides who hears the result.
	 */
	private ShopFragmentRequestPort _requestPort = null;
	
	public void setRequestPort(ShopFragmentRequestPort requestPort) {
		this._requestPort = requestPort;
	} 

	public void start() {
		// Each start builds its own client, so two calls run as independent requests.
		AsyncHttpClient _client = new AsyncHttpClient();
		RequestParams params = ShopFragmentRequestSite.getParams();
		// Lets GetCookiesSession prepare this fresh client before the post goes out, so it must
		// come before the post call.
		GetCookiesSession.getSession(_client, WoJia365app.mContext);
		_client.post(ShopFragmentRequestSite.getUrl(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				if (_requestPort != null) {
					_requestPort.onShopFragmentRequestStart();
				}
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decoded with the platform default charset before parsing.
				String values = new String(responseBody);
				ArrayList<ShopFragmentMode> _arrayList = ShopFragmentResolve.getStart(values);
				if (_requestPort != null) {
					_requestPort.onShopFragmentRequestSuccess(_arrayList);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				if (_requestPort != null) {
					_requestPort.onShopFragmentRequestFailure();
				}
			}
		});
	}
}
