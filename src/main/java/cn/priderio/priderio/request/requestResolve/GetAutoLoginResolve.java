/*
 * Returns result.status from a reply; a missing result or status throws, since the Boolean is
 * unboxed into a primitive.
 */
package cn.priderio.priderio.request.requestResolve;

import com.alibaba.fastjson.JSON;

public class GetAutoLoginResolve {

    public static boolean getStart(String values)
    {
        boolean status = JSON.parseObject(values).getJSONObject("result").getBoolean("status");
        return status;
    }

}
