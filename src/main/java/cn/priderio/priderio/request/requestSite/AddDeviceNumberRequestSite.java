/*
 * Builds the request that registers one blood-pressure device, by type id and IMSI, under the
 * current app user. The URL and the params come from separate static calls, so either can be
 * fetched without the other.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;

import com.loopj.android.http.RequestParams;

public class AddDeviceNumberRequestSite {

    public static String getUrl () {

        String url = "https://api.health-monitor.example:8888/" + RequestConsts.VERSION + "/android/add_device_blood_pressure/";

        return url;
    }

    public static RequestParams getParams (String deviceTypeId, String imsi) {

        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        String appUserId = dateReadOrWriteHelp.getReadDate();

        RequestParams params = new RequestParams();
        params.add("app_user_id", appUserId);
        params.add("device_type_id", deviceTypeId);
        // The IMSI and device type id are passed through unchanged, with no check made here.
        params.add("imsi", imsi);
        params.add("locale", InternationalizationConsts.LANGUAGE);

        return params;
    }
}
