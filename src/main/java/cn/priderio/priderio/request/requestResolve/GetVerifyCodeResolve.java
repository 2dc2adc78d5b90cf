/*
 * Turns a verify-code reply's result block into a GenerateVerifyCodeObject, keeping the error
 * message only when the request did not succeed.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.GenerateVerifyCodeObject;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class GetVerifyCodeResolve {

    public static GenerateVerifyCodeObject getStart(String values)
    {
        GenerateVerifyCodeObject object = new GenerateVerifyCodeObject();
        Object jsonObj  = JSON.parse(values);
        // The cast assumes the top-level JSON is an object; a top-level array would fail here.
        JSONObject jsonObject = (JSONObject)jsonObj;
        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
        boolean status = jsonObjectResult.getBoolean("status");
        String errorMsg = jsonObjectResult.getString("error_info");
        if (status)
        {
            object.status = true;
        }
        // errorMsg is set only when status stayed false, so a successful reply leaves it at its
        // default.
        if (!object.status)
        {
            object.errorMsg = errorMsg;
        }
        return object;
    }

}
