/*
 * Builds the request that deletes a batch of blood-pressure measurements, sending all their ids as
 * one JSON array together with the app user id and locale.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;

public class DeleteChartDataRequestSite {
    public static String getUrl () {
        String url = "https://api.health-monitor.example:8888/" + RequestConsts.VERSION + "/android/delete_device_blood_pressure_measurement_list/";

        return url;
    }

    public static RequestParams getParams (JSONArray jsonArray) {
        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        String appUserId = dateReadOrWriteHelp.getReadDate();

        RequestParams params = new RequestParams();
        params.add("app_user_id", appUserId);
        // The whole id list goes as a single field of JSON text, e.g. ids 4 and 9 become [4,9]; a
        // null array is sent as "null".
        params.add("id_list", String.valueOf(jsonArray));
        params.add("locale", InternationalizationConsts.LANGUAGE);

        return params;
    }
}
