/*
 * Builds the request that loads the store's front page. It sends only the stored user id and the
 * language to a versioned endpoint.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;

import com.loopj.android.http.RequestParams;

/**
 * 商城首界面
 */
public class ShopFragmentRequestSite {
    public static String getUrl() {
        String url = "https://api.health-app.example:8888/" + RequestConsts.VERSION + "/android/get_store_info/";
        return url;
    }

    public static RequestParams getParams() {
        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        // No arguments are taken; the user id comes from getReadDate() on a new helper, so the
        // request depends on that stored value being present.
        String userId = dateReadOrWriteHelp.getReadDate();
        RequestParams params = new RequestParams();
        params.add("app_user_id", userId);
        params.add("locale", InternationalizationConsts.LANGUAGE);
        return params;
    }
}
