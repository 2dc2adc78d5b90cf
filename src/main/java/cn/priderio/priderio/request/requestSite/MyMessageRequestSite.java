/*
 * Builds the paged request for the user's message list. It sends the stored user id, a page number
 * and the language to a versioned endpoint.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;

import com.loopj.android.http.RequestParams;

/**
 * 消息列表
 */
public class MyMessageRequestSite {
    public static String getUrl() {
        String url = "https://api.health-app.example:8888/" + RequestConsts.VERSION + "/android/get_app_user_message_list/";
        return url;
    }

    public static RequestParams getParams(int page) {
        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        // app_user_id is whatever getReadDate() returns at call time, read from a fresh helper
        // instance.
        String userId = dateReadOrWriteHelp.getReadDate();
        RequestParams params = new RequestParams();
        params.add("app_user_id", userId);
        // The page int becomes its decimal text through the empty-string join, so page 1 is sent
        // as "1"; no range check is done here.
        params.add("page_number", "" + page);
        params.add("locale",InternationalizationConsts.LANGUAGE);
        return params;
    }
}
