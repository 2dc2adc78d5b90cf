/*
 * Reads the outcome of a message delete request. The "result" object's status and error text go
 * into a MyInfoUpdateMode, the same model the profile update parsing fills. Null is returned when
 * parsing yields no object.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.MyInfoUpdateMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class MyMessageDeleteResolve {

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
