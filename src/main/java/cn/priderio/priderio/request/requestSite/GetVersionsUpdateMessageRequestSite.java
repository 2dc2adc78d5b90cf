/*
 * Supplies what the version update check needs: a fixed endpoint address and a parameter set that
 * describes the running app. Unlike the other request sites here, the address has no
 * RequestConsts.VERSION segment.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.help.AppInfoHelper;

import com.loopj.android.http.RequestParams;

/**
 * 检查版本更新
 */
public class GetVersionsUpdateMessageRequestSite {

    public static String getUrl() {
        String url = "https://api.health-app.example:8888/version_update_check/";
        return url;
    }

    public static RequestParams getParams() {
        RequestParams params = new RequestParams();
        // Version name, package name and channel all come from the one shared AppInfoHelper
        // instance, while the platform value is the literal android.
        String version = AppInfoHelper.shareInstance().getVersionName();
        String platform = "android";
        String package_name = AppInfoHelper.shareInstance().getPackageName();
        String channel = AppInfoHelper.shareInstance().getChannel();
        params.add("version", version);
        params.add("platform", platform);
        params.add("package_name", package_name);
        params.add("channel", channel);
        // The locale is the shared language constant, so the check is tied to the app's current
        // language setting.
        params.add("locale", InternationalizationConsts.LANGUAGE);
        return params;
    }
}
