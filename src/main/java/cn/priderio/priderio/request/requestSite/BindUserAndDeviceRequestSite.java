/*
 * Builds the request that binds an existing device user to a blood-pressure device under a tag
 * name. getParams sends both ids, the tag, the app user id, the locale and a copy flag.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;

import com.loopj.android.http.RequestParams;

public class BindUserAndDeviceRequestSite {
    public static String getUrl () {

        String url = "https://api.health-monitor.example:8888/" + RequestConsts.VERSION + "/android/bind_device_user_with_blood_pressure/";

        return url;
    }

    /**
     * shouldCopyData is sent as its decimal text, e.g. 1 becomes "1"; no range check is made, so
     * any int passes.
     */
    public static RequestParams getParams (String deviceId, String deviceUserId, String tagName, int shouldCopyData) {

        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        String appUserId = dateReadOrWriteHelp.getReadDate();

        RequestParams params = new RequestParams();
        params.add("app_user_id", appUserId);
        params.add("device_id", deviceId);
        params.add("device_user_id", deviceUserId);
        params.add("tag_name", tagName);
        params.add("locale", InternationalizationConsts.LANGUAGE);
        params.add("should_copy_data", String.valueOf(shouldCopyData));

        return params;
    }
}
