/*
 * Maps the "device_list" array of a shop response to ShopFragmentMode entries, each carrying a
 * description, logo link, store link and title.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.ShopFragmentMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ShopFragmentResolve {
    public static ArrayList<ShopFragmentMode> getStart(String values) {
        // The list is created before parsing, so a response without "device_list" yields an empty
        // list, never null.
        ArrayList<ShopFragmentMode> _modeList = new ArrayList<ShopFragmentMode>();
        JSONArray jsonArrayDevice = JSON.parseObject(values).getJSONArray("device_list");
        if (jsonArrayDevice != null) {
            for (int i = 0; i < jsonArrayDevice.size(); i++) {
                ShopFragmentMode mode = new ShopFragmentMode();
                JSONObject jsonObjectDevice = jsonArrayDevice.getJSONObject(i);
                mode.desc = jsonObjectDevice.getString("desc");
                mode.logoUrl = jsonObjectDevice.getString("logo_url");
                // The "store_url" key is stored in the field taobaoUrl.
                mode.taobaoUrl = jsonObjectDevice.getString("store_url");
                mode.title = jsonObjectDevice.getString("title");
                _modeList.add(mode);
            }
        }
        return _modeList;
    }

}
