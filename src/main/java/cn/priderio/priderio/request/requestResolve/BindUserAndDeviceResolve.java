/*
 * Reads the bound user's id, name and phone from "device_user" plus status and error info from
 * "result" into a BindUserAndDeviceMode. It returns null when the parse gives null. A parsed reply
 * must also carry a "device" object, which is dereferenced first.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.BindUserAndDeviceMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class BindUserAndDeviceResolve {
	public static BindUserAndDeviceMode getStart(String values) {
		BindUserAndDeviceMode _bindUserAndDeviceMode = null;
		JSONObject jsonObject = JSON.parseObject(values);
		if (jsonObject != null) {
			_bindUserAndDeviceMode = new BindUserAndDeviceMode();
			JSONObject _jsonObjectDevice = jsonObject.getJSONObject("device");
			_jsonObjectDevice.getJSONArray("used_tag_list");
			JSONObject _jsonObjectDeviceUser = jsonObject.getJSONObject("device_user");
			_bindUserAndDeviceMode.deviceUserId = _jsonObjectDeviceUser.getString("device_user_id");
			_bindUserAndDeviceMode.name = _jsonObjectDeviceUser.getString("name");
			_bindUserAndDeviceMode.telNumber = _jsonObjectDeviceUser.getString("tel_number");
			JSONObject _jsonObjectResult = jsonObject.getJSONObject("result");
			_bindUserAndDeviceMode.errorInfo = _jsonObjectResult.getString("error_info");
			_bindUserAndDeviceMode.status = _jsonObjectResult.getBoolean("status");
		}
		return _bindUserAndDeviceMode;
	}
}
