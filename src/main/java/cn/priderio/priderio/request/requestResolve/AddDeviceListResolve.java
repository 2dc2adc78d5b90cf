/*
 * Turns a reply holding "device_type_list" into AddDeviceListMode entries, one per array element
 * and in the same order. Each entry takes desc, id, logo URL, name, store URL and type as strings.
 * The reply must parse to an object that holds the array, since neither is checked before use.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.AddDeviceListMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class AddDeviceListResolve {
	public static ArrayList<AddDeviceListMode> getStart(String values) {
		// Created up front, so an empty array still returns an empty list.
		ArrayList<AddDeviceListMode> _arrayList = new ArrayList<AddDeviceListMode>();
		JSONObject jsonObject = JSON.parseObject(values);
		JSONArray jsonArrayDevice = jsonObject.getJSONArray("device_type_list");
		for (int i = 0; i < jsonArrayDevice.size(); i++) {
			AddDeviceListMode _addDeviceListMode = new AddDeviceListMode();
			JSONObject jsonObjectDevice = jsonArrayDevice.getJSONObject(i);
			_addDeviceListMode.desc = jsonObjectDevice.getString("desc");
			_addDeviceListMode.id = jsonObjectDevice.getString("id");
			_addDeviceListMode.logoUrl = jsonObjectDevice.getString("logo_url");
			_addDeviceListMode.name = jsonObjectDevice.getString("name");
			_addDeviceListMode.storeUrl = jsonObjectDevice.getString("store_url");
			_addDeviceListMode.type = jsonObjectDevice.getString("type");
			_arrayList.add(_addDeviceListMode);
		}
		return _arrayList;
	}
}
