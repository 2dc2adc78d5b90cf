/*
 * Returns only the "status" flag of the "result" object in a logout response.
 */
package cn.priderio.priderio.request.requestResolve;

import com.alibaba.fastjson.JSON;

public class PersonUserLogoutResolve {

    public static boolean getStart(String values) {
        boolean status = JSON.parseObject(values).getJSONObject("result").getBoolean("status");
        return status;
    }
}
