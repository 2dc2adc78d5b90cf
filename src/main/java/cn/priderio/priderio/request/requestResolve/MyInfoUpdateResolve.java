/*
 * Extracts the "status" flag and "error_info" text from the "result" object of an update response
 * into a MyInfoUpdateMode. It returns null when parsing yields no object, and the rest of the
 * response is ignored.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.MyInfoUpdateMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class MyInfoUpdateResolve {
    public static MyInfoUpdateMode getStart(String values) {

        MyInfoUpdateMode mode = null;

        JSONObject jsonObject = JSON.parseObject(values);
        if (jsonObject !=null) {
            mode = new MyInfoUpdateMode();
            JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
            mode.errorInfo = jsonObjectResult.getString("error_info");
            mode.status = jsonObjectResult.getBoolean("status");
        }
        return mode;
    }
}
