/*
 * Builds a request that sends only the locale, so it needs no app user id.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;

import com.loopj.android.http.RequestParams;

public class GetQinNiuInfoRequestSite {
    public static String getUrl () {

        String url = "https://api.health-monitor.example:8888/" + RequestConsts.VERSION + "/android/get_qiniu_info/";

        return url;
    }

    /**
     * A new RequestParams is returned on each call, so a caller can add fields without touching
     * anyone else's.
     */
    public static RequestParams getParams () {
        RequestParams params = new RequestParams();
        params.add("locale", InternationalizationConsts.LANGUAGE);

        return params;
    }
}
