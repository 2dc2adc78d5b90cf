/*
 * Builds the request that deletes several device users at once, sending their ids as one JSON
 * array together with the app user id and locale.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;

public class FramilyMemberDeleteRequestSite {
    public static String getUrl () {
        String url = "https://api.health-monitor.example:8888/" + RequestConsts.VERSION + "/android/delete_device_user_list/";

        return url;
    }

    public static RequestParams getParams (JSONArray array) {
        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        String appUserId = dateReadOrWriteHelp.getReadDate();

        RequestParams params = new RequestParams();
        params.add("app_user_id", appUserId);
        // The array is sent as one field of JSON text, so ids 3 and 7 go as [3,7]; a null array
        // becomes the text "null".
        params.add("device_user_id_list", String.valueOf(array));
        params.add("locale", InternationalizationConsts.LANGUAGE);

        return params;
    }
}
