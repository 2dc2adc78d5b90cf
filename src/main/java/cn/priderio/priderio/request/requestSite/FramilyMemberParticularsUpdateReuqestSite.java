/*
 * Builds the request that updates a device user's profile. getParams copies the name, calling
 * flag, phone, device and user ids, avatar URL and emergency contact from a
 * FramilyMemberParticularsMode into form fields, next to the app user id and the locale.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.mode.FramilyMemberParticularsMode;

import com.loopj.android.http.RequestParams;

public class FramilyMemberParticularsUpdateReuqestSite {

    public static String getUrl () {
        String url = "https://api.health-monitor.example:8888/" + RequestConsts.VERSION + "/android/update_device_user_info/";

        return url;
    }

    /**
     * The mode must be non-null, since every field is read straight from it.
     */
    public static RequestParams getParams (FramilyMemberParticularsMode particularsMode) {
        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        String appUserId = dateReadOrWriteHelp.getReadDate();

        RequestParams params = new RequestParams();
        params.add("name", particularsMode.name);
        // String.valueOf renders the calling flag as text whatever its declared type.
        params.add("is_calling_enabled", String.valueOf(particularsMode.isCallingEnabled));

        params.add("tel_number", particularsMode.telNumber);
        params.add("device_id", particularsMode.deviceId);
        params.add("device_user_id", particularsMode.deviceUserId);
        params.add("header_img_url", particularsMode.headerImgUrl);
        // These emergency keys differ from the add requests, which use emergency_name and
        // emergency_tel_number, so the two key sets must not be swapped.
        params.add("emergency_contactor", particularsMode.emergencyContactor);
        params.add("emergency_telnumber", particularsMode.emergencyTelnumber);
        params.add("app_user_id", appUserId);
        params.add("locale", InternationalizationConsts.LANGUAGE);

        return params;
    }
}
