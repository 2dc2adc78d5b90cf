/*
 * Supplies the endpoint and form fields for listing device types that can be added, sending only
 * the app user id and the locale.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;

import com.loopj.android.http.RequestParams;

public class AddDeviceListRequestSite {
    public static String getUrl () {
        // RequestConsts.VERSION sits as a path segment between the host and /android/, so changing
        // it moves every endpoint shown here at once.
        String url = "https://api.health-monitor.example:8888/" + RequestConsts.VERSION + "/android/get_device_type_list_to_add/";

        return url;
    }

    public static RequestParams getParams () {
        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        String appUserId = dateReadOrWriteHelp.getReadDate();

        RequestParams params = new RequestParams();
        params.add("app_user_id", appUserId);
        params.add("locale", InternationalizationConsts.LANGUAGE);

        return params;
    }
}
