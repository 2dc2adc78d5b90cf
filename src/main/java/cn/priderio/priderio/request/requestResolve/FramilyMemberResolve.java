/*
 * Builds the list of family members from a reply's device_user_list, one FramilyMemberMode per
 * array entry, with id, name, nick_name, header_img_url and tel_number copied as strings.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.FramilyMemberMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class FramilyMemberResolve {
    public static ArrayList<FramilyMemberMode>  startResolve(String values)
    {
        // Created up front so the method returns an empty list, never null, when device_user_list
        // is absent.
        ArrayList<FramilyMemberMode> _arrayList = new ArrayList<>();
        JSONObject jsonObject = JSON.parseObject(values);
        JSONArray jsonArrayDeviceUsers = jsonObject.getJSONArray("device_user_list");
        // Only the array is null-checked; the parsed object is dereferenced first, so text
        // yielding no object throws.
        if (jsonArrayDeviceUsers != null)
        {
            for (int i = 0; i < jsonArrayDeviceUsers.size(); i++)
            {
                FramilyMemberMode framilyMemberMode = new FramilyMemberMode();
                JSONObject jsonObjectDetailed = jsonArrayDeviceUsers.getJSONObject(i);
                /**   id */
                framilyMemberMode.id = jsonObjectDetailed.getString("id");
                /**   姓名  */
                framilyMemberMode.name = jsonObjectDetailed.getString("name");
                /**   昵称 */
                framilyMemberMode.nickName = jsonObjectDetailed.getString("nick_name");
                /**   图像 */
               framilyMemberMode.headerImgUrl= jsonObjectDetailed.getString("header_img_url");
                /**   手机号码 */
                framilyMemberMode.telNumber = jsonObjectDetailed.getString("tel_number");
                // Members are appended in array order; for example, three entries give a list of
                // size three.
                _arrayList.add(framilyMemberMode);
            }
        }
        return _arrayList;
    }

}
