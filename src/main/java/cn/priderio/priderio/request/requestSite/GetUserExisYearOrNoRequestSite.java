/*
 * Builds the request that checks whether a user exists for a phone number, sending only the number
 * and the locale.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;

import com.loopj.android.http.RequestParams;

public class GetUserExisYearOrNoRequestSite {
    public static String getUrl () {
        String url = "https://api.health-monitor.example:8888/" + RequestConsts.VERSION + "/android/is_user_exist/";

        return url;
    }

    /**
     * The number is passed through unchanged; no format check is made here.
     */
    public static RequestParams getParams (String telNumber) {
        RequestParams params = new RequestParams();
        params.add("tel_number", telNumber);
        params.add("locale", InternationalizationConsts.LANGUAGE);

        return params;
    }
}
