/*
 * Turns "device_type_list" into DeviceFragmentMode entries in reply order, each with desc, id,
 * logo URL, name and type. An empty array gives an empty list. The reply must parse and hold the
 * array, since neither is checked before use.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.DeviceFragmentMode;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class DeviceFragmentRequestResolve {
	public static ArrayList<DeviceFragmentMode> getStart(String values) {
		ArrayList<DeviceFragmentMode> _arrayList = new ArrayList<DeviceFragmentMode>();
		JSONObject _jsonObject = JSONObject.parseObject(values);
		JSONArray _jsonArrayDevices = _jsonObject.getJSONArray("device_type_list");
		for (int i = 0; i < _jsonArrayDevices.size(); i++) {
			DeviceFragmentMode _deviceFragmentMode = new DeviceFragmentMode();
			JSONObject _jsonObjectDevices = _jsonArrayDevices.getJSONObject(i);
			_deviceFragmentMode.desc = _jsonObjectDevices.getString("desc");
			_deviceFragmentMode.id = _jsonObjectDevices.getString("id");
			_deviceFragmentMode.logoUrl = _jsonObjectDevices.getString("logo_url");
			_deviceFragmentMode.name = _jsonObjectDevices.getString("name");
			_deviceFragmentMode.type = _jsonObjectDevices.getString("type");
			_arrayList.add(_deviceFragmentMode);
		}
		return _arrayList;
	}
}
