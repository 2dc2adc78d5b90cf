/*
 * Turns the JSON reply for one family member's details into a FramilyMemberParticularsAllMode.
 * getStart parses the text once and copies the device_user block into a
 * FramilyMemberParticularsMode. It copies result's error_info and status onto the top-level
 * object, then walks device_list. Each device entry yields one
 * FramilyMemberParticularsServicesMode from its device_service object, carrying its own list of
 * FramilyMemberParticularsUserServiceListMode built from device_user_service_list. No state is
 * kept between calls.
 */
package cn.priderio.priderio.request.requestResolve;

import cn.priderio.priderio.mode.FramilyMemberParticularsAllMode;
import cn.priderio.priderio.mode.FramilyMemberParticularsMode;
import cn.priderio.priderio.mode.FramilyMemberParticularsServicesMode;
import cn.priderio.priderio.mode.FramilyMemberParticularsUserServiceListMode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**  个人资料界面 * */
public class FramilyMemberParticularsResolve {

    /**
     * Returns null when the text parses to no object, and otherwise a filled object. device_user,
     * result, device_list, and each device's device_service and device_user_service_list are
     * dereferenced without null checks, so a reply lacking any of them throws instead of
     * returning.
     */
    public static FramilyMemberParticularsAllMode getStart(String values)
    {
        // Stays null unless parsing produces an object, so null is the result for text that yields
        // no JSON object.
        FramilyMemberParticularsAllMode allMode = null;
        JSONObject jsonObject = JSON.parseObject(values);
        /***        拿到个人的具体资料接口  */
        if (jsonObject != null)
        {
            allMode = new FramilyMemberParticularsAllMode();
            FramilyMemberParticularsMode particularsMode = new FramilyMemberParticularsMode();
            /**        设备绑定的个人信息  第一层   */
            JSONObject jsonObjectDeviceUser = jsonObject.getJSONObject("device_user");
            particularsMode.emergencyContactor = jsonObjectDeviceUser.getString("emergency_contactor");
            particularsMode.emergencyTelnumber = jsonObjectDeviceUser.getString("emergency_telnumber");
            particularsMode.headerImgUrl = jsonObjectDeviceUser.getString("header_img_url");
            particularsMode.deviceUserId = jsonObjectDeviceUser.getString("id");
            particularsMode.name = jsonObjectDeviceUser.getString("name");
            particularsMode.nickName = jsonObjectDeviceUser.getString("nick_name");
            particularsMode.telNumber = jsonObjectDeviceUser.getString("tel_number");
            allMode.framilyMemberParticularsMode  = particularsMode;
            /**   是否请求成功   第一层     */
            JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
            allMode.errorInfo = jsonObjectResult.getString("error_info");
            // status is copied from result unchanged; the device list below is parsed whether the
            // reply reports success or not.
            allMode.status = jsonObjectResult.getBoolean("status");
            ArrayList<FramilyMemberParticularsServicesMode> servicesModesList = new ArrayList<>();
            // Declared outside the loop but replaced by a new list for every device inside it, so
            // no two devices share a list.
            ArrayList<FramilyMemberParticularsUserServiceListMode> serviceListModeList = null;
            JSONArray jsonArrayDeviceList  = jsonObject.getJSONArray("device_list");
            // Devices keep the order of device_list, and an empty array gives an empty, non-null
            // arrayListServices; for example, two entries produce two services modes at indexes 0
            // and 1.
            for (int i = 0; i < jsonArrayDeviceList.size(); i++)
            {
                FramilyMemberParticularsServicesMode servicesMode = new FramilyMemberParticularsServicesMode();
                JSONObject jsonObjectDeviceList = jsonArrayDeviceList.getJSONObject(i);
                // A device's service fields come from its nested device_service object, not from
                // the device entry itself.
                JSONObject jsonObjectDeviceService = jsonObjectDeviceList.getJSONObject("device_service");
                servicesMode.daysLeft = jsonObjectDeviceService.getInteger("days_left");
                servicesMode.imsi = jsonObjectDeviceService.getString("imsi");
                servicesMode.serviceName = jsonObjectDeviceService.getString("service_name");
                servicesMode.deviceId = jsonObjectDeviceService.getString("device_id");
                servicesMode.tagName = jsonObjectDeviceService.getString("tag_name");
                servicesMode.isStarted = jsonObjectDeviceService.getBoolean("is_started");
                servicesMode.isStopped = jsonObjectDeviceService.getBoolean("is_stopped");
                servicesMode.timeBegin = jsonObjectDeviceService.getString("valid_time_begin");
                servicesMode.timeEnd = jsonObjectDeviceService.getString("valid_time_end");
                /** 第二层    */
                JSONArray jsonArrayDeviceUserServiceList = jsonObjectDeviceList.getJSONArray("device_user_service_list");
                // A fresh list per device; without this reassignment every device would append to
                // and point at one shared list.
                serviceListModeList = new ArrayList<>();
                // Inner entries keep their array order; an empty device_user_service_list gives
                // that device an empty list rather than null.
                for (int j = 0; j < jsonArrayDeviceUserServiceList.size(); j++)
                {
                    FramilyMemberParticularsUserServiceListMode serviceListMode = new FramilyMemberParticularsUserServiceListMode();
                    JSONObject jsonObjectDeviceUserServiceList = jsonArrayDeviceUserServiceList.getJSONObject(j);
                    serviceListMode.daysLeft = jsonObjectDeviceUserServiceList.getInteger("days_left");
                    serviceListMode.isServiceEnabled = jsonObjectDeviceUserServiceList.getBoolean("is_service_enabled");
                    serviceListMode.serviceName = jsonObjectDeviceUserServiceList.getString("service_name");
                    serviceListMode.isStarted = jsonObjectDeviceUserServiceList.getBoolean("is_started");
                    serviceListMode.isStopped = jsonObjectDeviceUserServiceList.getBoolean("is_stopped");
                    serviceListMode.timeBegin = jsonObjectDeviceUserServiceList.getString("valid_time_begin");
                    serviceListMode.timeEnd = jsonObjectDeviceUserServiceList.getString("valid_time_end");
                    serviceListMode.isServiceActivated = jsonObjectDeviceUserServiceList.getBoolean("is_service_activated");
                    serviceListModeList.add(serviceListMode);
                }
                // The list is attached only after the inner loop has filled it, and the device is
                // appended next, so arrayListServices matches device_list one to one.
                servicesMode.userServiceList = serviceListModeList;
                servicesModesList.add(servicesMode);
            }
            allMode.arrayListServices = servicesModesList;
        }
        return allMode;
    }

}
