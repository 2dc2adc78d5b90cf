/*
 * Maps each entry of "device_user_list" to an AddOptionalMode with header image URL, id, name,
 * nickname and phone, keeping reply order. It returns null when the parse gives null and an empty
 * list when the array is empty; a parsed reply must hold the array.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.AddOptionalMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class AddOptionalResolve {
	public static ArrayList<AddOptionalMode> getStart(String values) {
		ArrayList<AddOptionalMode> _arrayList = null;
		JSONObject jsonObject = JSON.parseObject(values);
		if (jsonObject != null) {
			JSONArray _jsonArray = jsonObject.getJSONArray("device_user_list");
			_arrayList = new ArrayList<AddOptionalMode>();
			for (int i = 0; i < _jsonArray.size(); i++) {
				JSONObject _jsonObjectDevice = _jsonArray.getJSONObject(i);
				AddOptionalMode _addOptionalMode = new AddOptionalMode();
				_addOptionalMode.HeaderImageUrl = _jsonObjectDevice.getString("header_img_url");
				_addOptionalMode.id = _jsonObjectDevice.getString("id");
				_addOptionalMode.name = _jsonObjectDevice.getString("name");
				_addOptionalMode.nickName = _jsonObjectDevice.getString("nick_name");
				_addOptionalMode.telNumber = _jsonObjectDevice.getString("tel_number");
				_arrayList.add(_addOptionalMode);
			}
		}
		return _arrayList;
	}
}
