// Stand-in for Tencent XG push's XGNotifaction (not served): an arriving notification, with the same texts as a tapped one.
package com.tencent.android.tpush;

public class XGNotifaction extends XGPushClickedResult {

    public XGNotifaction(String title, String content, String customContent) {
        super(title, content, customContent);
    }

    /** The stand-in shows no system notification. */
    public void doNotify() {
    }
}
