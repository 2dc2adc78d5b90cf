/*
 * Builds the request listing device users that could be added to a given blood-pressure device,
 * sending the app user id and the locale.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;

import com.loopj.android.http.RequestParams;

public class AddOptionalUserRequestSite {
    public static String getUrl () {

        String url = "https://api.health-monitor.example:8888/" + RequestConsts.VERSION + "/android/get_addable_device_user_list_for_device_blood_pressure/";

        return url;
    }

    public static RequestParams getParams (String deviceId) {

        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        String appUserId = dateReadOrWriteHelp.getReadDate();

        RequestParams params = new RequestParams();
        params.add("app_user_id", appUserId);
        // The caller's device id goes under the key ignored_device_id, not device_id as in most
        // requests here.
        params.add("ignored_device_id", deviceId);
        params.add("locale", InternationalizationConsts.LANGUAGE);

        return params;
    }
}
