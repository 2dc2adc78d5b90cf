/*
 * Single callback receiving one String, calledId, for a remove selection.
 */
package cn.priderio.priderio.consts.port;

public interface MyMessageButtonSelectRemovePort {

    public void onMyMessageButtonRemoveSelect(String calledId);
}
