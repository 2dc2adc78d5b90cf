/*
 * Copies only status and error info from the reply's "result" into a
 * DeviceBloodPressureDeleteMode. The reply must parse and contain "result"; there is no null
 * branch.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.DeviceBloodPressureDeleteMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class DeleteChartDataResolve {
	public static DeviceBloodPressureDeleteMode getStart(String values) {
		DeviceBloodPressureDeleteMode _deviceBloodPressureDeleteMode = new DeviceBloodPressureDeleteMode();
		JSONObject jsonObject = JSON.parseObject(values);
		JSONObject _jsonObjectResult = jsonObject.getJSONObject("result");
		_deviceBloodPressureDeleteMode.errorInfo = _jsonObjectResult.getString("error_info");
		_deviceBloodPressureDeleteMode.status = _jsonObjectResult.getBoolean("status");
		return _deviceBloodPressureDeleteMode;
	}
}
