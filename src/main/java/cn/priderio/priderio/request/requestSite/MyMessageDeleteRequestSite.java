/*
 * Builds the request that clears messages from the message list. It sends the stored user id, the
 * language and the chosen message ids, serialized as one JSON array string.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;

/**
 * 消息列表页清除消息
 */
public class MyMessageDeleteRequestSite {
    public static String getUrl() {
        String url = "https://api.health-app.example:8888/" + RequestConsts.VERSION + "/android/delete_app_user_message_list/";
        return url;
    }

    public static RequestParams getParams(JSONArray jsonArray) {
        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        // The user id is read through a new DateReadOrWriteHelp, so callers supply only the ids to
        // delete.
        String userId = dateReadOrWriteHelp.getReadDate();
        RequestParams params = new RequestParams();
        params.add("app_user_id", userId);
        params.add("locale", InternationalizationConsts.LANGUAGE);
        // String.valueOf turns the array into its JSON text, so ids 4 and 7 go out as the single
        // value [4,7]. A null array becomes the text null.
        params.add("message_id_list", String.valueOf(jsonArray));
        return params;
    }
}
