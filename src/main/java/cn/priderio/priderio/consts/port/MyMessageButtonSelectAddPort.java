/*
 * Single callback receiving one String, calledId, for an add selection.
 */
package cn.priderio.priderio.consts.port;

public interface MyMessageButtonSelectAddPort {
    public void onMyMessageButtonAddSelect(String calledId);
}
