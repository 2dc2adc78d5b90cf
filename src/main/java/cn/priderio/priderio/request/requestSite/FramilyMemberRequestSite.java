/*
 * Builds the request listing device users for an app user id given by the caller, plus the locale.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;

import com.loopj.android.http.RequestParams;

public class FramilyMemberRequestSite {
    public static String getUrl () {
        String url = "https://api.health-monitor.example:8888/" + RequestConsts.VERSION + "/android/get_device_user_list/";

        return url;
    }

    /**
     * appUserId is a parameter, not read through DateReadOrWriteHelp, so the caller decides which
     * user is queried.
     */
    public static RequestParams getParams (String appUserId) {
        RequestParams params = new RequestParams();
        params.add("app_user_id", appUserId);
        params.add("locale", InternationalizationConsts.LANGUAGE);

        return params;
    }
}
