/*
 * Parses a reply into an AddDeviceUserNoDeviceMode holding the result status, error info and the
 * device user's id. It returns null when the parse gives null; otherwise both "result" and
 * "device_user" must be present.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.AddDeviceUserNoDeviceMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class AddDeviceUserNoDeviceResolve {
	public static AddDeviceUserNoDeviceMode getStart(String values) {
		AddDeviceUserNoDeviceMode _addDeviceUserNoDeviceMode = null;
		JSONObject jsonObject = JSON.parseObject(values);
		if (jsonObject != null) {
			_addDeviceUserNoDeviceMode = new AddDeviceUserNoDeviceMode();
			JSONObject _jsonObjectResult = jsonObject.getJSONObject("result");
			_addDeviceUserNoDeviceMode.errorInfo = _jsonObjectResult.getString("error_info");
			_addDeviceUserNoDeviceMode.status = _jsonObjectResult.getBoolean("status");
			JSONObject _jsonObject = jsonObject.getJSONObject("device_user");
			_addDeviceUserNoDeviceMode.id = _jsonObject.getString("id");
		}
		return _addDeviceUserNoDeviceMode;
	}
}
