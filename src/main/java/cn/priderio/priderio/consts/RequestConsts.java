/*
 * Fixed request settings: server address, port and platform name, plus VERSION read once from
 * AppInfoHelper when this class is first initialised.
 */
package cn.priderio.priderio.consts;

import cn.priderio.priderio.help.AppInfoHelper;

public class RequestConsts {

    public final static String SERVER_ADDR = "https://api.health-app.example"; //正式服务器地址
    public final static String SERVER_PORT = "8888";
    public final static String PLATFORM = "android";
    public final static String VERSION = AppInfoHelper.shareInstance().getVersionName();
}
