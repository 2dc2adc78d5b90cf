/*
 * Parses the home screen response into a MyHomeFragmentAllMode. It holds the app user's
 * "family_portrait_img_url", the "result" status and error text, and one MyHomeFragmentMode per
 * "device_list" entry. Each of those is built from the entry's "device" readings and its
 * "device_user" profile. The result object is created up front, so it is returned even when
 * parsing yields null, with its fields left at the defaults of MyHomeFragmentAllMode.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.MyHomeFragmentAllMode;
import cn.priderio.priderio.mode.MyHomeFragmentMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class MyHomeFragmentRequestResolve {

    public static MyHomeFragmentAllMode getStart(String values) {
        MyHomeFragmentAllMode fragmentAllMode = new MyHomeFragmentAllMode();
        JSONObject jsonObject = JSON.parseObject(values);
        if (jsonObject != null) {
            ArrayList<MyHomeFragmentMode> fragmentModesList = new ArrayList<MyHomeFragmentMode>();
            // Read before the device loop but assigned to the model only at the end, together with
            // the list.
            String imageUrl = jsonObject.getJSONObject("app_user").getString("family_portrait_img_url");
            JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
            fragmentAllMode.errorInfo = jsonObjectResult.getString("error_info");
            fragmentAllMode.status = jsonObjectResult.getBoolean("status");
            JSONArray jsonArrayDevices = jsonObject.getJSONArray("device_list");
            for (int i = 0; i < jsonArrayDevices.size(); i++) {
                MyHomeFragmentMode fragmentMode = new MyHomeFragmentMode();
                JSONObject jsonObjectEntry = jsonArrayDevices.getJSONObject(i);
                // Null entries are skipped, so the list can be shorter than "device_list". For
                // example, three entries with one null give two models.
                if (jsonObjectEntry != null) {
                    JSONObject jsonObjectDevice = jsonObjectEntry.getJSONObject("device");
                    fragmentMode.heartRate = jsonObjectDevice.getInteger("heart_rate");
                    fragmentMode.hearRateStatus = jsonObjectDevice.getInteger("heart_rate_status");
                    fragmentMode.highMeasurement = jsonObjectDevice.getInteger("high_measurement");
                    fragmentMode.highMeasurementStatus = jsonObjectDevice.getInteger("high_measure_status");
                    fragmentMode.deviceId = jsonObjectDevice.getString("id");
                    fragmentMode.imsi = jsonObjectDevice.getString("imsi");
                    fragmentMode.lowMeasurement = jsonObjectDevice.getInteger("low_measurement");
                    fragmentMode.lowMeasurementStatus = jsonObjectDevice.getInteger("low_measure_status");
                    // The key "is_measurement_suspicious" is stored in isMeasurement. The status
                    // keys above map to highMeasurementStatus, lowMeasurementStatus and
                    // hearRateStatus.
                    fragmentMode.isMeasurement = jsonObjectDevice.getBoolean("is_measurement_suspicious");
                    fragmentMode.MeasureTime = jsonObjectDevice.getString("measure_time");
                    fragmentMode.type = jsonObjectDevice.getString("type");
                    // User fields come from a sibling of "device" within the same entry, so each
                    // model pairs one device with the user attached to it.
                    JSONObject jsonObjectDeviceUser = jsonObjectEntry.getJSONObject("device_user");
                    fragmentMode.headerImageUrl = jsonObjectDeviceUser.getString("header_img_url");
                    fragmentMode.userId = jsonObjectDeviceUser.getString("id");
                    fragmentMode.nickName = jsonObjectDeviceUser.getString("nick_name");
                    fragmentMode.tagName = jsonObjectDeviceUser.getString("tag_name");
                    fragmentMode.telNumber = jsonObjectDeviceUser.getString("tel_number");
                    fragmentModesList.add(fragmentMode);
                }
            }
            fragmentAllMode.appUserImage = imageUrl;
            fragmentAllMode. fragmentModeList = fragmentModesList;
        }
        return fragmentAllMode;
    }
}
