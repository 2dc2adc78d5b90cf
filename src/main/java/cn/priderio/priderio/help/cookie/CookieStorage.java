/*
 * Keeps simple name/value cookies in one process-wide PersistentCookieStore, reached through the
 * lazily created shareInstance. initWithContext must run first, since set, remove and get all use
 * the store it creates.
 */
package cn.priderio.priderio.help.cookie;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import java.util.List;

public class CookieStorage {
    private static  CookieStorage _instance = null;
    private PersistentCookieStore _cookieStorage  = null;
    public static synchronized CookieStorage shareInstance()
    {
        if( _instance == null)
        {
            _instance = new CookieStorage();
        }
        return _instance;
    }
    public void initWithContext(Context context)
    {
        _cookieStorage = new PersistentCookieStore(context);
    }
    public void set(String key, String value)
    {
        BasicClientCookie cookie = new BasicClientCookie(key, value);
        cookie.setVersion(1);
        // Every cookie gets the same fixed domain, root path and version 1, so stored cookies
        // differ only by name and value.
        cookie.setDomain("app-domain.example");
        cookie.setPath("/");
        _cookieStorage.addCookie(cookie);
    }
    public void remove(String key)
    {
        set(key, "");
    }
    public String get(String key)
    {
        String result = "";
        List<Cookie> cookies = _cookieStorage.getCookies();
        for(Cookie cookie : cookies)
        {
            // Names match ignoring case and the first match wins; with no match the result stays
            // empty.
            if(key.equalsIgnoreCase(cookie.getName()))
            {
                result = cookie.getValue();
                break;
            }
        }
        return result;
    }
}
