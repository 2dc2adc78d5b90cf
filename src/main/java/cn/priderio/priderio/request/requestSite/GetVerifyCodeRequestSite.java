/*
 * Builds the request for a verification code for a phone number, with a code type chosen by the
 * caller, plus the locale.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;

import com.loopj.android.http.RequestParams;

public class GetVerifyCodeRequestSite {
    public static String getUrl () {
        String url = "https://api.health-monitor.example:8888/" + RequestConsts.VERSION + "/android/get_verify_code/";

        return url;
    }

    /**
     * Both the number and the type are sent as given; no set of allowed type values is enforced
     * here.
     */
    public static RequestParams getParams (String number, String type) {
        RequestParams params = new RequestParams();
        params.add("tel_number", number);
        params.add("verify_code_type", type);
        params.add("locale", InternationalizationConsts.LANGUAGE);

        return params;
    }
}
