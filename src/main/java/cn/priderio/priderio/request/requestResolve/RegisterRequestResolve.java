/*
 * Reads a registration response. The new app user's "id" is passed to
 * DateReadOrWriteHelp.getWriteDate, then the "result" status and error text are copied into the
 * returned MyInfoUpdateMode.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.mode.MyInfoUpdateMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class RegisterRequestResolve {
    public static MyInfoUpdateMode getStart(String values) {

        MyInfoUpdateMode mode = new MyInfoUpdateMode();

        DateReadOrWriteHelp writeHelp = new DateReadOrWriteHelp();


        JSONObject jsonObject = JSON.parseObject(values);
        String appUserId = jsonObject.getJSONObject("app_user").getString("id");
        // This runs before the result is read, so the id is handed over whatever the status says.
        writeHelp.getWriteDate(appUserId);
        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
        mode.status = jsonObjectResult.getBoolean("status");
        mode.errorInfo = jsonObjectResult.getString("error_info");


        return mode;
    }
}
