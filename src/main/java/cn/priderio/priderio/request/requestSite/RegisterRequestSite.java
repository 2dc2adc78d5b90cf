/*
 * Builds the registration request: the caller's phone number and verification code plus the
 * language, sent to a versioned endpoint.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;

import com.loopj.android.http.RequestParams;

/**
 * 注册
 */
public class RegisterRequestSite {

    public static String getUrl() {
        String url = "https://api.health-app.example:8888/" + RequestConsts.VERSION + "/android/user_register/";
        return url;
    }

    /**
     * The keys match those of LoginRequestSite exactly, so only the user_register path separates
     * registering from logging in.
     */
    public static RequestParams getParams(String telNumber, String verifyCode) {
        RequestParams params = new RequestParams();
        params.add("tel_number", telNumber);
        params.add("verify_code", verifyCode);
        params.add("locale", InternationalizationConsts.LANGUAGE);
        return params;
    }
}
