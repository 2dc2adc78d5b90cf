/*
 * Copies a version-check reply into a GetVersionsUpdateMessageMode: error_info and status come
 * from result, and msg, update_flag and url come from update_info.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.GetVersionsUpdateMessageMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** 获取版本更新信息反馈  解析* */
public class GetVersionsUpdateMessageResolve {

    public static GetVersionsUpdateMessageMode getStart(String values)
    {
        GetVersionsUpdateMessageMode messageMode = new GetVersionsUpdateMessageMode();
        JSONObject jsonObject = JSON.parseObject(values);
        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
        // Both result and update_info are required; if either is missing the method throws before
        // returning anything.
        JSONObject jsonObjectUpdateInfo = jsonObject.getJSONObject("update_info");
        messageMode.errorInfo = jsonObjectResult.getString("error_info");
        messageMode.status = jsonObjectResult.getBoolean("status");
        messageMode.msg = jsonObjectUpdateInfo.getString("msg");
        // update_flag is read as an Integer and stored unchanged.
        messageMode.updateFlag = jsonObjectUpdateInfo.getInteger("update_flag");
        messageMode.url = jsonObjectUpdateInfo.getString("url");
        return messageMode;
    }

}
