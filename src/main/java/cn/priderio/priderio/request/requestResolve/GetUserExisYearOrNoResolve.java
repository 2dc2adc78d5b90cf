/*
 * Reports whether an app user exists by returning app_user.is_existed from a reply.
 */
package cn.priderio.priderio.request.requestResolve;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class GetUserExisYearOrNoResolve {

    public static boolean getStart(String values)
    {
        JSONObject jsonObject = JSON.parseObject(values);
        JSONObject jsonObjectUser = jsonObject.getJSONObject("app_user");
        boolean is_existed = jsonObjectUser.getBoolean("is_existed");
        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
        String error_info = jsonObjectResult.getString("error_info");
        boolean status = jsonObjectResult.getBoolean("status");
        // The result is is_existed alone; result's status and error_info are read but do not
        // change it.
        return is_existed;
    }

}
