package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.MyHomeFragmentAllMode;
import cn.priderio.priderio.mode.MyHomeFragmentMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class MyHomeFragmentRequestResolve {

    /**
     * Builds the home screen model. It never returns null. An unparsable or empty body gives an
     * empty mode with no list set.
     */
    public static MyHomeFragmentAllMode getStart(String values) {
        MyHomeFragmentAllMode fragmentAllMode = new MyHomeFragmentAllMode();
        JSONObject jsonObject = JSON.parseObject(values);
        if (jsonObject != null) {
            ArrayList<MyHomeFragmentMode> fragmentModesList = new ArrayList<MyHomeFragmentMode>();
            // "app_user" is required once the root object exists. The portrait URL is read before
            // the result and device list.
            String imageUrl = jsonObject.getJSONObject("app_user").getString("family_portrait_img_url");
            JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
            fragmentAllMode.errorInfo = jsonObjectResult.getString("error_info");
            fragmentAllMode.status = jsonObjectResult.getBoolean("status");
            // "device_list" must be present. Null array elements are skipped, but each non-null
            // element needs both "device" and "device_user".
            JSONArray jsonArrayDevices = jsonObject.getJSONArray("device_list");
            for (int i = 0; i < jsonArrayDevices.size(); i++) {
                MyHomeFragmentMode fragmentMode = new MyHomeFragmentMode();
                JSONObject jsonObject1 = jsonArrayDevices.getJSONObject(i);
                if (jsonObject1 != null) {
                    JSONObject jsonObject1Device = jsonObject1.getJSONObject("device");
                    fragmentMode.heartRate = jsonObject1Device.getInteger("heart_rate");
                    fragmentMode.hearRateStatus = jsonObject1Device.getInteger("heart_rate_status");
                    fragmentMode.highMeasurement = jsonObject1Device.getInteger("high_measurement");
                    fragmentMode.highMeasurementStatus = jsonObject1Device.getInteger("high_measure_status");
                    fragmentMode.deviceId = jsonObject1Device.getString("id");
                    fragmentMode.imsi = jsonObject1Device.getString("imsi");
                    fragmentMode.lowMeasurement = jsonObject1Device.getInteger("low_measurement");
                    fragmentMode.lowMeasurementStatus = jsonObject1Device.getInteger("low_measure_status");
                    fragmentMode.isMeasurement = jsonObject1Device.getBoolean("is_measurement_suspicious");
                    fragmentMode.MeasureTime = jsonObject1Device.getString("measure_time");
                    fragmentMode.type = jsonObject1Device.getString("type");
                    JSONObject jsonObject1DeviceUser = jsonObject1.getJSONObject("device_user");
                    fragmentMode.headerImageUrl = jsonObject1DeviceUser.getString("header_img_url");
                    fragmentMode.userId = jsonObject1DeviceUser.getString("id");
                    fragmentMode.nickName = jsonObject1DeviceUser.getString("nick_name");
                    fragmentMode.tagName = jsonObject1DeviceUser.getString("tag_name");
                    fragmentMode.telNumber = jsonObject1DeviceUser.getString("tel_number");
                    fragmentModesList.add(fragmentMode);
                }
            }
            // These are assigned only after the loop completes. An exception while reading a
            // device leaves both fields unset on the returned mode.
            fragmentAllMode.appUserImage = imageUrl;
            fragmentAllMode. fragmentModeList = fragmentModesList;
        }
        return fragmentAllMode;
    }
}
