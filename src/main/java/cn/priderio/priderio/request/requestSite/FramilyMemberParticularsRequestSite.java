/*
 * Builds the request for one device user's details, sending that user's id as device_user_id
 * together with the app user id and locale.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;

import com.loopj.android.http.RequestParams;

public class FramilyMemberParticularsRequestSite {
    public static String getUrl () {
        String url = "https://api.health-monitor.example:8888/" + RequestConsts.VERSION + "/android/get_device_user_info/";

        return url;
    }

    public static RequestParams getParams (String userId) {
        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        // The caller supplies only the device user id; the app user id is read through getReadDate
        // on every call.
        String appUserId = dateReadOrWriteHelp.getReadDate();

        RequestParams params = new RequestParams();
        params.add("device_user_id", userId);
        params.add("app_user_id", appUserId);
        params.add("locale", InternationalizationConsts.LANGUAGE);

        return params;
    }
}
