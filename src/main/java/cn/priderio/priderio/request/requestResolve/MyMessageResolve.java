/*
 * Converts the "message_list" array of a response into MyMessageMode objects holding id, content,
 * time and title, one per element in array order.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.MyMessageMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class MyMessageResolve {

    public static ArrayList<MyMessageMode> getStart(String values) {
        // The result is null when "message_list" is absent but an empty list when the array is
        // present with no elements, so callers can tell the two cases apart.
        ArrayList<MyMessageMode> messageModesList = null;
        JSONArray jsonArrayMessage = JSON.parseObject(values).getJSONArray("message_list");
        if (jsonArrayMessage != null) {
            messageModesList = new ArrayList<MyMessageMode>();
            for (int i = 0; i < jsonArrayMessage.size(); i++) {
                MyMessageMode messageMode = new MyMessageMode();
                JSONObject jsonObjectMessage = jsonArrayMessage.getJSONObject(i);
                messageMode.id = jsonObjectMessage.getString("id");
                messageMode.content = jsonObjectMessage.getString("content");
                messageMode.time = jsonObjectMessage.getString("time");
                messageMode.title = jsonObjectMessage.getString("title");
                messageModesList.add(messageMode);
            }
        }
        return messageModesList;
    }
}
