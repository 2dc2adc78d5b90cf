/*
 * Builds the detail for one blood pressure device: device facts from "device" and one user entry
 * per element of "device_user_list". All three mode objects are created before parsing, so the
 * holder returned is never null. The device and user list are attached only after both have been
 * read. When the parse gives null, the holder comes back with neither field assigned by this
 * method.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.DeviceBloodPressureParticularAllMode;
import cn.priderio.priderio.mode.DeviceBloodPressureParticularDeviceMode;
import cn.priderio.priderio.mode.DeviceBloodPressureParticularUserMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class DeviceBloodPressureParticularResolve {
	public static DeviceBloodPressureParticularAllMode getStart(String values) {
		DeviceBloodPressureParticularDeviceMode _bloodPressureParticularDeviceMode = new DeviceBloodPressureParticularDeviceMode();
		// Filled in reply order and attached only at the end, so an empty array yields an empty
		// list.
		ArrayList<DeviceBloodPressureParticularUserMode> _bloodPressureParticularUserModeArrayList = new ArrayList<DeviceBloodPressureParticularUserMode>();
		DeviceBloodPressureParticularAllMode _bloodPressureParticularAllMode = new DeviceBloodPressureParticularAllMode();
		JSONObject jsonObject = JSON.parseObject(values);
		if (jsonObject != null) {
			// Past the null check, both "device" and "device_user_list" must be present, since
			// neither is checked before use.
			JSONObject _jsonObjectDevice = jsonObject.getJSONObject("device");
			_bloodPressureParticularDeviceMode.id = _jsonObjectDevice.getString("id");
			_bloodPressureParticularDeviceMode.imis = _jsonObjectDevice.getString("imsi");
			_bloodPressureParticularDeviceMode.isAMeasurements = _jsonObjectDevice.getBoolean("is_tag_user_a_has_measurements");
			_bloodPressureParticularDeviceMode.isBMeasurements = _jsonObjectDevice.getBoolean("is_tag_user_b_has_measurements");
			_bloodPressureParticularDeviceMode.logoUrl = _jsonObjectDevice.getString("logo_url");
			_bloodPressureParticularDeviceMode.deviceName = _jsonObjectDevice.getString("name");
			JSONArray _jsonArrayDeviceUser = jsonObject.getJSONArray("device_user_list");
			// Each user entry takes id, name, nickname, phone, tag and service valid time, all as
			// strings.
			for (int i = 0; i < _jsonArrayDeviceUser.size(); i++) {
				JSONObject _jsonObjectDeviceUser = _jsonArrayDeviceUser.getJSONObject(i);
				DeviceBloodPressureParticularUserMode _bloodPressureParticularUserMode = new DeviceBloodPressureParticularUserMode();
				_bloodPressureParticularUserMode.userId = _jsonObjectDeviceUser.getString("id");
				_bloodPressureParticularUserMode.serviceValidTime = _jsonObjectDeviceUser.getString("service_valid_time");
				_bloodPressureParticularUserMode.nickName = _jsonObjectDeviceUser.getString("nick_name");
				_bloodPressureParticularUserMode.tag = _jsonObjectDeviceUser.getString("tag");
				_bloodPressureParticularUserMode.telNumber = _jsonObjectDeviceUser.getString("tel_number");
				_bloodPressureParticularUserMode.userName = _jsonObjectDeviceUser.getString("name");
				_bloodPressureParticularUserModeArrayList.add(_bloodPressureParticularUserMode);
			}
			// Assigned together after both parts are read, so a parse that reaches here sets both
			// fields.
			_bloodPressureParticularAllMode.deviceMode = _bloodPressureParticularDeviceMode;
			_bloodPressureParticularAllMode.userModeList = _bloodPressureParticularUserModeArrayList;
		}
		return _bloodPressureParticularAllMode;
	}
}
