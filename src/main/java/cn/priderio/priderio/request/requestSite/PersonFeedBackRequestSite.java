/*
 * Builds the feedback submission: the caller's user id, the feedback text and the language, sent
 * to a versioned endpoint.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;

import com.loopj.android.http.RequestParams;

/**
 * 个人页面问题反馈
 */
public class PersonFeedBackRequestSite {
    public static String getUrl() {
        String url = "https://api.health-app.example:8888/" +RequestConsts.VERSION + "/android/send_feed_back/";
        return url;
    }

    /**
     * The arguments are (content, user_id), the reverse of the order in which their keys are
     * added, so swapping them at a call site would not be caught at compile time.
     */
    public static RequestParams getParams(String content,String user_id) {
        RequestParams params = new RequestParams();
        params.add("app_user_id", user_id);
        params.add("content",content);
        params.add("locale", InternationalizationConsts.LANGUAGE);
        return params;
    }
}
