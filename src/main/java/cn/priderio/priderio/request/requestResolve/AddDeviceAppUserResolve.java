/*
 * Parses a device list reply into AddDeviceAppUserMode objects. It returns null only when the
 * parse gives null. Status and error info from "result" are read when present. Each element of
 * "device_list" becomes one entry in reply order, carrying its id, imsi, name, type, both
 * measurement flags and its tags in use.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.AddDeviceAppUserMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class AddDeviceAppUserResolve {
	public static ArrayList<AddDeviceAppUserMode> getStart(String values) {
		// Stays null only when parsing yields no object; otherwise a list is returned, possibly
		// empty.
		ArrayList<AddDeviceAppUserMode> _arrayList = null;
		JSONObject jsonObject = JSON.parseObject(values);
		if (jsonObject != null) {
			AddDeviceAppUserMode _addDeviceAppUserMode = new AddDeviceAppUserMode();
			_arrayList = new ArrayList<AddDeviceAppUserMode>();
			// A missing "result" is tolerated and simply leaves status and error info unset by
			// this method.
			JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
			if (jsonObjectResult != null) {
				_addDeviceAppUserMode.errorInfo = jsonObjectResult.getString("error_info");
				_addDeviceAppUserMode.status = jsonObjectResult.getBoolean("status");
			}
			// A reply without "device_list", such as an error reply, gives an empty list.
			JSONArray jsonArrayDevice = jsonObject.getJSONArray("device_list");
			for (int i = 0; jsonArrayDevice != null && i < jsonArrayDevice.size(); i++) {
				JSONObject jsonObjectDevice = jsonArrayDevice.getJSONObject(i);
				AddDeviceAppUserMode _deviceMode = new AddDeviceAppUserMode();
				_deviceMode.id = jsonObjectDevice.getString("id");
				_deviceMode.imsi = jsonObjectDevice.getString("imsi");
				_deviceMode.isAMeasurements = jsonObjectDevice.getBoolean("is_tag_user_a_has_measurements");
				_deviceMode.isBMeasurements = jsonObjectDevice.getBoolean("is_tag_user_b_has_measurements");
				_deviceMode.name = jsonObjectDevice.getString("name");
				_deviceMode.type = jsonObjectDevice.getString("type");
				JSONArray jsonArrayList = jsonObjectDevice.getJSONArray("used_tag_list");
				ArrayList<String> tagNameList = new ArrayList<String>();
				// Tags are copied in reply order; an empty used_tag_list gives an empty
				// tagNameList, not null.
				for (int j = 0; j < jsonArrayList.size(); j++) {
					tagNameList.add(jsonArrayList.getString(j));
				}
				_deviceMode.tagNameList = tagNameList;
				_arrayList.add(_deviceMode);
			}
		}
		return _arrayList;
	}
}
