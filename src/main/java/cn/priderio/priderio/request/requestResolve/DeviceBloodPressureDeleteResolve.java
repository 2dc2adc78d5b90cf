/*
 * Reads a delete reply's "result" into a DeviceBloodPressureDeleteMode with its status and error
 * info. A reply that does not parse, or that lacks "result", is not caught here.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.DeviceBloodPressureDeleteMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class DeviceBloodPressureDeleteResolve {
	public static DeviceBloodPressureDeleteMode getStart(String values) {
		DeviceBloodPressureDeleteMode _deviceBloodPressureDeleteMode = new DeviceBloodPressureDeleteMode();
		JSONObject jsonObject = JSON.parseObject(values);
		JSONObject _jsonObjectResult = jsonObject.getJSONObject("result");
		_deviceBloodPressureDeleteMode.errorInfo = _jsonObjectResult.getString("error_info");
		_deviceBloodPressureDeleteMode.status = _jsonObjectResult.getBoolean("status");
		return _deviceBloodPressureDeleteMode;
	}
}
