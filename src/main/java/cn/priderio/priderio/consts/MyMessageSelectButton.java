/*
 * Shared selection counters; PersonMyMessageAdapter moves selectText by one on each toggle.
 */
package cn.priderio.priderio.consts;

public class MyMessageSelectButton {
    public static int selectText = 0;
    public static int FramilyMemberSelectText = 0;
}
