/*
 * Reads only the result block of an update reply into a new MyInfoUpdateMode, copying error_info
 * and status; nothing is null-checked, so a reply without result throws.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.MyInfoUpdateMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class FramilyMemberParticularsUpdateResolve {

    public static MyInfoUpdateMode getStart(String values)
    {
        MyInfoUpdateMode mode = new MyInfoUpdateMode();
        JSONObject jsonObject = JSON.parseObject(values);
        /**    是否成功  */
        JSONObject jsonObjectResult  = jsonObject.getJSONObject("result");
        mode.errorInfo = jsonObjectResult.getString("error_info");
        mode.status = jsonObjectResult.getBoolean("status");
        return mode;
    }

}
