/*
 * Reads one device and the request result from a single reply into an AddDeviceNumberMode. The
 * reply must parse and contain both "device" and "result" objects, since neither is checked before
 * use. The device's id, its two measurement flags and its tags in use come first, then status and
 * error info.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.AddDeviceNumberMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class AddDeviceNumberResolve {
	public static AddDeviceNumberMode getStart(String values) {
		AddDeviceNumberMode _addDeviceNumberMode = new AddDeviceNumberMode();
		JSONObject jsonObject = JSON.parseObject(values);
		JSONObject _jsonObjectDevice = jsonObject.getJSONObject("device");
		_addDeviceNumberMode.id = _jsonObjectDevice.getString("id");
		_addDeviceNumberMode.isAMeasurements = _jsonObjectDevice.getBoolean("is_tag_user_a_has_measurements");
		_addDeviceNumberMode.isBMeasurements = _jsonObjectDevice.getBoolean("is_tag_user_b_has_measurements");
		// The tags already in use; a missing list stays null.
		JSONArray jsonArrayTags = _jsonObjectDevice.getJSONArray("used_tag_list");
		if (jsonArrayTags != null) {
			// toJavaList converts each element to String; wrapping it gives a fresh ArrayList that
			// keeps the reply's tag order.
			_addDeviceNumberMode.usedTagList = new ArrayList<String>(jsonArrayTags.toJavaList(String.class));
		}
		// Read after the device fields, so a reply lacking "device" fails before status is
		// reached.
		JSONObject _jsonObjectResult = jsonObject.getJSONObject("result");
		_addDeviceNumberMode.errorInfo = _jsonObjectResult.getString("error_info");
		_addDeviceNumberMode.status = _jsonObjectResult.getBoolean("status");
		return _addDeviceNumberMode;
	}
}
