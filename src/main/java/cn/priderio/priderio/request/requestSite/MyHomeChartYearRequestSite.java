/*
 * Builds the request for a year of blood pressure measurements. It carries the stored user id, the
 * language, the device, the tag name and the year, following the same pattern as the day, week and
 * month requests.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;

import com.loopj.android.http.RequestParams;

/**
 * 年数据视图（年模块图标下数据）
 */
public class MyHomeChartYearRequestSite {
    public static String getUrl() {
        String url = "https://api.health-app.example:8888/" + RequestConsts.VERSION + "/android/get_device_blood_pressure_measurement_list_by_year/";
        return url;
    }

    public static RequestParams getParams(String deviceId, String nickName,String year) {
        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        // The user id is fetched inside getParams, so callers pass only the device, the tag name
        // and the year.
        String userId = dateReadOrWriteHelp.getReadDate();
        RequestParams params = new RequestParams();
        params.add("app_user_id", userId);
        params.add("locale", InternationalizationConsts.LANGUAGE);
        // The device id argument is sent under the key imsi, and nickName under user_tag_name.
        params.add("imsi", deviceId);
        params.add("user_tag_name", nickName);
        params.add("year",year);
        return params;
    }
}
