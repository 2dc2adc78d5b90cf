/*
 * Stores the upload settings from a reply's qiniu_info block through DateReadOrWriteHelp: the
 * token, the base URL, and the relative image paths for app users and device users. Nothing is
 * returned; the values are only written.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.mode.modelmanager.BusinessModelManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class GetQinNiuInfoResolve {


    public static void getStart(String values)
    {


        // Runs on every call before parsing, so it happens even when the text yields no object.
        BusinessModelManager.shareInstance().getUploadToken();


        JSONObject jsonObject = JSON.parseObject(values);
        // When parsing gives an object, qiniu_info must be present, because it is read without a
        // check.
        if (jsonObject != null)
        {
            JSONObject jsonObjectInfo = jsonObject.getJSONObject("qiniu_info");
            String app_user_img_rel_path = jsonObjectInfo.getString("app_user_img_rel_path");
            String device_user_img_rel_path = jsonObjectInfo.getString("device_user_img_rel_path");
            String base_url = jsonObjectInfo.getString("base_url");
            String token = jsonObjectInfo.getString("token");

            DateReadOrWriteHelp writeHelp = new DateReadOrWriteHelp();
            writeHelp.getWriteQiNiuToken(token);  //  token
            writeHelp.getWriteQiNiuBaseUrl(base_url);  // 基础 url
            writeHelp.getWriteQiNiuAppUserImagePath(app_user_img_rel_path);  // 图片存放的地址
            writeHelp.getWriteQiNiuDeviceUserImagePath(device_user_img_rel_path);
        }
    }
}
