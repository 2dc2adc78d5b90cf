/*
 * Builds a PersonFeedBackMode from the "result" object of a feedback response, copying its status
 * flag and error text. The model is created unconditionally, so null is never returned.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.PersonFeedBackMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class PersonFeedBackResolve {

    public static PersonFeedBackMode getStart(String values) {
        PersonFeedBackMode mode = new PersonFeedBackMode();
        JSONObject jsonObjectResult = JSON.parseObject(values).getJSONObject("result");
        mode.errorInfo = jsonObjectResult.getString("error_info");
        mode.status = jsonObjectResult.getBoolean("status");
        return mode;
    }
}
