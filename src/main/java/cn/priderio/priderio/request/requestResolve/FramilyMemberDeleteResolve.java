/*
 * Reads status and error info from a delete reply's "result" into a MyInfoUpdateMode. It returns
 * null when the parse gives null; otherwise "result" must be present.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.MyInfoUpdateMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class FramilyMemberDeleteResolve {
	public static MyInfoUpdateMode getStart(String value) {
		MyInfoUpdateMode _myInfoUpdateMode = null;
		JSONObject jsonObject = JSON.parseObject(value);
		if (jsonObject != null) {
			_myInfoUpdateMode = new MyInfoUpdateMode();
			JSONObject _jsonObjectResult = jsonObject.getJSONObject("result");
			_myInfoUpdateMode.errorInfo = _jsonObjectResult.getString("error_info");
			_myInfoUpdateMode.status = _jsonObjectResult.getBoolean("status");
		}
		return _myInfoUpdateMode;
	}
}
