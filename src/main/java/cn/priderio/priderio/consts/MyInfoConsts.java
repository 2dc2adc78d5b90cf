/*
 * One static edit-state flag shared across the app, false until some code sets it.
 */
package cn.priderio.priderio.consts;

public class MyInfoConsts {
    public static boolean state = false; //默认编辑态为false

}
