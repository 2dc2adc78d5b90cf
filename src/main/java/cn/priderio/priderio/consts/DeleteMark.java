/*
 * Two process-wide boolean flags, both false until some code sets them.
 */
package cn.priderio.priderio.consts;

public class DeleteMark { //true删除 false不删
    public static boolean isDelete = false;
    public static boolean isDeleteFragment = false;
}
