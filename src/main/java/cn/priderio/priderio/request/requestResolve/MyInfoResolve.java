/*
 * Reads a user profile response into a MyInfoMode. Birthday, header image, id, name and phone come
 * from "app_user", while status and error text come from "result".
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.MyInfoMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class MyInfoResolve {
    public static MyInfoMode getStart(String values) {
        // Null is returned only when parsing yields no object. Otherwise a model is created before
        // any field is read.
        MyInfoMode mode = null;
        JSONObject jsonObject = JSON.parseObject(values);
        if (jsonObject != null) {
            mode = new MyInfoMode();
            JSONObject jsonObjectUser = jsonObject.getJSONObject("app_user");
            mode.birthday = jsonObjectUser.getString("birthday");
            mode.heardImageUrl = jsonObjectUser.getString("header_img_url");
            mode.id = jsonObjectUser.getString("id");
            mode.name = jsonObjectUser.getString("name");
            mode.telNumber = jsonObjectUser.getString("tel_number");
            JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
            mode.errorInfo = jsonObjectResult.getString("error_info");
            mode.status = jsonObjectResult.getBoolean("status");
        }
        return mode;
    }

}
