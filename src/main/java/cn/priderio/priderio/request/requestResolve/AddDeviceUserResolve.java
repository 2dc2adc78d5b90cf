/*
 * Parses the reply for adding a user to a device. It takes the user's id, name and phone from
 * "device_user", the device's tags in use from "device", and status and error info from "result".
 * It returns null when the parse gives null; past that point all three objects must be present.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.AddDeviceUserMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class AddDeviceUserResolve {
	public static AddDeviceUserMode getStart(String values) {
		AddDeviceUserMode _addDeviceUserMode = null;
		JSONObject jsonObject = JSON.parseObject(values);
		if (jsonObject != null) {
			_addDeviceUserMode = new AddDeviceUserMode();
			JSONObject _jsonObject = jsonObject.getJSONObject("device_user");
			_addDeviceUserMode.deviceUserId = _jsonObject.getString("device_user_id");
			_addDeviceUserMode.name = _jsonObject.getString("name");
			_addDeviceUserMode.telNumber = _jsonObject.getString("tel_number");
			JSONObject _jsonObjectDevice = jsonObject.getJSONObject("device");
			JSONArray _jsonArray = _jsonObjectDevice.getJSONArray("used_tag_list");
			ArrayList<String> _arrayList = new ArrayList<String>();
			// Tags are copied in reply order into a fresh list; an empty array leaves arrayList
			// empty rather than null.
			for (int i = 0; i < _jsonArray.size(); i++) {
				String tag = _jsonArray.getString(i);
				_arrayList.add(tag);
			}
			_addDeviceUserMode.arrayList = _arrayList;
			JSONObject _jsonObjectResult = jsonObject.getJSONObject("result");
			_addDeviceUserMode.errorInfo = _jsonObjectResult.getString("error_info");
			_addDeviceUserMode.status = _jsonObjectResult.getBoolean("status");
		}
		return _addDeviceUserMode;
	}
}
