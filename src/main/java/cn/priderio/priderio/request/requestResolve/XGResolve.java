/*
 * Returns the top-level "time" string of a response, or an empty string when parsing yields no
 * object.
 */
package cn.priderio.priderio.request.requestResolve;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class XGResolve {
    public static String getStart(String values) {
        JSONObject jsonObject = JSON.parseObject(values);
        return jsonObject != null ? jsonObject.getString("time") : "";
    }
}
