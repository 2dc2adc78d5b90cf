// Stand-in for Tencent XG push's XGPushManager (not served): no push service, registration always succeeds.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

/**
 * Registration answers at once through the callback; no notification ever arrives. A notification
 * click exists only when a test hands one in with {@link #clickNotification(XGPushClickedResult)}.
 */
public class XGPushManager {

    private static final String TOKEN = "local-device-token";

    private static Context sContext;
    private static XGPushClickedResult sClicked;

    public static void registerPush(Context context) {
        registerPush(context, null, null);
    }

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        sContext = context.getApplicationContext();
        if (callback != null) {
            // A fixed token here; XG hands back the token its server assigned.
            callback.onSuccess(TOKEN, 0);
        }
    }

    /** No notification arrives here, so the callback is never called. */
    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
    }

    public static Context getContext() {
        return sContext;
    }

    /** The notification click handed in since the last call, or null. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        XGPushClickedResult result = sClicked;
        sClicked = null;
        return result;
    }

    /** Hands in a notification click, as the user tapping a pushed message would. */
    public static void clickNotification(XGPushClickedResult result) {
        sClicked = result;
    }
}
