/*
 * Returns the cookie store attached to an AsyncHttpClient's HTTP context, first attaching a
 * PersistentCookieStore built from the given Context when none is there. Each cookie name is
 * printed to standard output before returning.
 */
package cn.priderio.priderio.help.cookies;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.protocol.ClientContext;
import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.List;

public class GetCookiesSession {

	
	public static CookieStore getSession(AsyncHttpClient client, Context context){

		CookieStore cookies = (CookieStore) client.getHttpContext()
				.getAttribute(ClientContext.COOKIE_STORE);
		if (cookies == null) {
			// no store attached yet: attach a persistent one
			PersistentCookieStore myCookieStore = new PersistentCookieStore(
					context);

			client.setCookieStore(myCookieStore);
			// Read back from the context so the returned store is the one the client now holds.
			cookies = (CookieStore) client.getHttpContext().getAttribute(
					ClientContext.COOKIE_STORE);
		}
		List<Cookie> cookieList = cookies.getCookies();
		for (Cookie c : cookieList) {
			System.out.println("main before ~~" + c.getName());
		}
		return cookies;
	}
	
	
}
