/*
 * Compile-time update flag codes: UPDATE_FLAG_OK is 1 and UPDATE_FLAG_NO is 0.
 */
package cn.priderio.priderio.consts;

public class GetVersionsUpdateMessageConsts {
    public static final int UPDATE_FLAG_OK = 1;
    public static final int UPDATE_FLAG_NO = 0;
}
