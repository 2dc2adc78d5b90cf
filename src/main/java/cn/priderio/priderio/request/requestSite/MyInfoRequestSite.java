/*
 * Builds the profile fetch request. The user id comes from the caller rather than from stored data
 * as in several sibling requests, and the language constant is sent with it.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;

import com.loopj.android.http.RequestParams;

/**
 * 个人页面
 */
public class MyInfoRequestSite {
    public static String getUrl() {
        String url = "https://api.health-app.example:8888/" + RequestConsts.VERSION + "/android/get_app_user_info/";
        return url;
    }

    /**
     * Only the user id and the locale are sent; the versioned endpoint decides which profile data
     * comes back.
     */
    public static RequestParams getParams(String user_id) {
        RequestParams params = new RequestParams();
        params.add("app_user_id", user_id);
        params.add("locale", InternationalizationConsts.LANGUAGE);
        return params;
    }
}
