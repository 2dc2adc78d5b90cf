/*
 * Handles a login reply: it saves app_user.id through DateReadOrWriteHelp and returns a
 * MyInfoUpdateMode holding result's status and error_info.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.mode.MyInfoUpdateMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class LoginRequestResolve {

    public static MyInfoUpdateMode getStart(String values)
    {
        MyInfoUpdateMode mode = new MyInfoUpdateMode();
        DateReadOrWriteHelp readOrWriteHelp = new DateReadOrWriteHelp();
        JSONObject jsonObject = JSON.parseObject(values);
        JSONObject jsonObjectUser = jsonObject.getJSONObject("app_user");
        String userId  = jsonObjectUser.getString("id");
        // The id is written before result is read, so it is saved even when status reports
        // failure.
        readOrWriteHelp.getWriteDate(userId);
        /**  是否成功   */
        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
        mode.status = jsonObjectResult.getBoolean("status");
        mode.errorInfo = jsonObjectResult.getString("error_info");
        return  mode;
    }

}
