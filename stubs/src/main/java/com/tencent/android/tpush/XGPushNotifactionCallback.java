// Stand-in for Tencent XG push's XGPushNotifactionCallback (not served): told of an arriving notification.
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {

    void handleNotify(XGNotifaction notifaction);
}
