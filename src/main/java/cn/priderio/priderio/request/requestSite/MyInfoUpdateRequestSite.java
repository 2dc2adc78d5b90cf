/*
 * Builds the profile update request. It sends the caller's user id, header image address, name,
 * birthday and family portrait address, plus the language, to a versioned endpoint.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;

import com.loopj.android.http.RequestParams;

/**
 * 个人资料修改
 */
public class MyInfoUpdateRequestSite {
    public static String getUrl() {
        String url = "https://api.health-app.example:8888/" + RequestConsts.VERSION + "/android/update_app_user_info/";
        return url;
    }

    /**
     * The arguments arrive as (userId, heardImageUrl, name, birthday, familyImageUrl), but the
     * keys are added in a different order, so callers must follow the signature, with birthday
     * fourth. heardImageUrl goes out as header_img_url.
     */
    public static RequestParams getParams(String userId,String heardImageUrl,String name,String birthday,String familyImageUrl) {
        RequestParams params = new RequestParams();
        params.add("app_user_id", userId);
        params.add("header_img_url",heardImageUrl);
        params.add("name",name);
        params.add("family_portrait_img_url",familyImageUrl);
        params.add("birthday",birthday);
        params.add("locale", InternationalizationConsts.LANGUAGE);
        return params;
    }
}
