/*
 * Lists the user's blood pressure devices from "device_list", one DeviceBloodPressureMode per
 * element with id, imsi, logo URL and name. The list exists before parsing, so a null parse gives
 * an empty list rather than null. If the text parses, the array must be present.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.DeviceBloodPressureMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class DeviceBloodPressureRequestResolve {
	public static ArrayList<DeviceBloodPressureMode> getStart(String values) {
		ArrayList<DeviceBloodPressureMode> _arrayList = new ArrayList<DeviceBloodPressureMode>();
		JSONObject jsonObject = JSON.parseObject(values);
		if (jsonObject != null) {
			JSONArray _jsonArrayDevice = jsonObject.getJSONArray("device_list");
			for (int i = 0; i < _jsonArrayDevice.size(); i++) {
				DeviceBloodPressureMode _bloodPressureMode = new DeviceBloodPressureMode();
				JSONObject _jsonObjectDevice = _jsonArrayDevice.getJSONObject(i);
				_bloodPressureMode.id = _jsonObjectDevice.getString("id");
				_bloodPressureMode.imsi = _jsonObjectDevice.getString("imsi");
				_bloodPressureMode.logoUrl = _jsonObjectDevice.getString("logo_url");
				_bloodPressureMode.name = _jsonObjectDevice.getString("name");
				_arrayList.add(_bloodPressureMode);
			}
		}
		return _arrayList;
	}
}
