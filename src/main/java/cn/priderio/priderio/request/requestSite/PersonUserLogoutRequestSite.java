/*
 * Builds the logout request. It carries the language and a user id that the method reads itself
 * rather than taking from the caller.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;

import com.loopj.android.http.RequestParams;

/**
 * 个人页面退出
 */
public class PersonUserLogoutRequestSite {
    public static String getUrl() {
        String url = "https://api.health-app.example:8888/" +RequestConsts.VERSION + "/android/user_logout/";
        return url;
    }

    public static RequestParams getParams() {
        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        // The id sent is the one getReadDate() returns at this moment, so this call has to happen
        // before anything that changes that stored value.
        String userId = dateReadOrWriteHelp.getReadDate();
        RequestParams params = new RequestParams();
        params.add("app_user_id", userId);
        params.add("locale", InternationalizationConsts.LANGUAGE);
        return params;
    }
}
