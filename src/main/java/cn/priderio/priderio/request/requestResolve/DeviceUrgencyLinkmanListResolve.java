/*
 * Reads emergency contacts from "emergency_user_list" into DeviceUrgencyLinkmanListMode entries
 * with header image URL, id, name, nickname and phone. It returns null when the parse gives null
 * and an empty list when the array is empty. Otherwise there is one entry per contact, in reply
 * order.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.DeviceUrgencyLinkmanListMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class DeviceUrgencyLinkmanListResolve {
	public static ArrayList<DeviceUrgencyLinkmanListMode> getStart(String values) {
		ArrayList<DeviceUrgencyLinkmanListMode> _arrayList = null;
		JSONObject jsonObject = JSON.parseObject(values);
		if (jsonObject != null) {
			JSONArray _jsonArray = jsonObject.getJSONArray("emergency_user_list");
			// Created only after a successful parse, which is what keeps null and empty apart for
			// callers.
			_arrayList = new ArrayList<DeviceUrgencyLinkmanListMode>();
			for (int i = 0; i < _jsonArray.size(); i++) {
				JSONObject _jsonObjectDevice = _jsonArray.getJSONObject(i);
				DeviceUrgencyLinkmanListMode _deviceUrgencyLinkmanListMode = new DeviceUrgencyLinkmanListMode();
				_deviceUrgencyLinkmanListMode.headerImageUrl = _jsonObjectDevice.getString("header_img_url");
				_deviceUrgencyLinkmanListMode.id = _jsonObjectDevice.getString("id");
				_deviceUrgencyLinkmanListMode.nickName = _jsonObjectDevice.getString("nick_name");
				_deviceUrgencyLinkmanListMode.name = _jsonObjectDevice.getString("name");
				_deviceUrgencyLinkmanListMode.telNumber = _jsonObjectDevice.getString("tel_number");
				_arrayList.add(_deviceUrgencyLinkmanListMode);
			}
		}
		return _arrayList;
	}
}
