/*
 * Builds the request that creates a device user not tied to any device. getParams copies the
 * profile, contact and emergency fields of an AddBloodPressureUserMode into form fields, next to
 * the app user id and locale. No device_id is sent, which is the only field difference from
 * AddDeviceUserRequestSite.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.mode.AddBloodPressureUserMode;

import com.loopj.android.http.RequestParams;

public class AddDeviceUserNoDeviceSite {
    public static String getUrl() {

        String url = "https://api.health-monitor.example:8888/" + RequestConsts.VERSION + "/android/add_device_user_for_blank_blood_pressure/";

        return url;
    }

    /**
     * The mode must be non-null, since every field is read straight from it.
     */
    public static RequestParams getParams (AddBloodPressureUserMode addBloodPressureUserMode) {

        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        String appUserId = dateReadOrWriteHelp.getReadDate();

        RequestParams params = new RequestParams();
        params.add("app_user_id", appUserId);
        // Concatenation turns the int image type into its decimal text, e.g. 2 is sent as "2".
        params.add("header_img_type", addBloodPressureUserMode.heardImageType + "");
        params.add("header_img_url", addBloodPressureUserMode.heardImageUrl);
        params.add("name", addBloodPressureUserMode.userName);
        params.add("nick_name", addBloodPressureUserMode.userNickName);
        params.add("tel_number", addBloodPressureUserMode.userTelNumber);
        params.add("emergency_name", addBloodPressureUserMode.emergencyName);
        // The calling flag is also turned into text by concatenation, whatever its declared type.
        params.add("is_calling_enabled", addBloodPressureUserMode.isCallingEnabled + "");

        params.add("tag_name", addBloodPressureUserMode.tagName);

        params.add("emergency_tel_number", addBloodPressureUserMode.emergencyTelNumber);
        params.add("locale", InternationalizationConsts.LANGUAGE);

        return params;
    }
}
