/*
 * Builds the request that adds a device user to a given blood-pressure device. getParams unpacks
 * an AddBloodPressureUserMode into locals, then writes them as form fields together with the
 * device id, tag name, app user id and locale. Its fields match AddDeviceUserNoDeviceSite's except
 * for device_id, so a change to a shared user field applies to both.
 */
package cn.priderio.priderio.request.requestSite;

import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.RequestConsts;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.mode.AddBloodPressureUserMode;

import com.loopj.android.http.RequestParams;

public class AddDeviceUserRequestSite {

    public static String getUrl () {

        String url = "https://api.health-monitor.example:8888/" + RequestConsts.VERSION + "/android/add_device_user_for_blood_pressure/";

        return url;
    }

    /**
     * The mode must be non-null; its fields are read before anything else happens.
     */
    public static RequestParams getParams (AddBloodPressureUserMode addBloodPressureUserMode) {
        String IMSI = addBloodPressureUserMode.imsi;
        String deviceId =addBloodPressureUserMode.deviceId;

        String deviceUserName = addBloodPressureUserMode.userName;
        String deviceUserNickName = addBloodPressureUserMode.userNickName;
        String deviceUserTelNumber = addBloodPressureUserMode.userTelNumber;
        String emergencyName = addBloodPressureUserMode.emergencyName;
        String emergencyTelNumber = addBloodPressureUserMode.emergencyTelNumber;

        // The image type is an int on the mode and is sent below as its decimal text, e.g. 3
        // becomes "3".
        int heardImageType = addBloodPressureUserMode.heardImageType;
        String heardImageUrl = addBloodPressureUserMode.heardImageUrl;

        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        String appUserId = dateReadOrWriteHelp.getReadDate();

        RequestParams params = new RequestParams();
        params.add("device_id", deviceId);
        params.add("header_img_type", heardImageType + "");

        // The calling flag is read straight from the mode, not from a local, and concatenation
        // renders it as text.
        params.add("is_calling_enabled", addBloodPressureUserMode.isCallingEnabled + "");
        params.add("header_img_url", heardImageUrl);
        params.add("name", deviceUserName);
        params.add("nick_name", deviceUserNickName);
        params.add("tel_number", deviceUserTelNumber);
        params.add("tag_name", addBloodPressureUserMode.tagName);

        params.add("emergency_name", emergencyName);
        params.add("emergency_tel_number", emergencyTelNumber);
        params.add("app_user_id", appUserId);
        params.add("locale", InternationalizationConsts.LANGUAGE);

        return params;
    }
}
