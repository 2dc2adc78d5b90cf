/*
 * Collects the strings of a reply's tag_list into a new list in array order; result's status and
 * error_info are read but do not affect the returned list.
 */
package cn.priderio.priderio.request.requestResolve;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class GetDeviceUserUnusedTagResolve {

    public static ArrayList<String> getStart(String values)
    {
        ArrayList<String> arrayList = new ArrayList<>();
        JSONObject jsonObject = JSON.parseObject(values);
        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
        boolean status = jsonObjectResult.getBoolean("status");
        String error_info = jsonObjectResult.getString("error_info");
        JSONArray jsonArrayTags = jsonObject.getJSONArray("tag_list");
        // tag_list must be present; an empty array yields an empty list.
        for (int i = 0; i < jsonArrayTags.size(); i++)
        {
            String tag = jsonArrayTags.getString(i);
            arrayList.add(tag);
        }
        return arrayList;
    }

}
