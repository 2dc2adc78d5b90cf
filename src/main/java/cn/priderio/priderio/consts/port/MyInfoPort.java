/*
 * Single argument-free callback, so it signals an event without passing any data.
 */
package cn.priderio.priderio.consts.port;

public interface MyInfoPort {
    public void onMyInfoProtName();
}
