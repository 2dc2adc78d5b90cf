/*
 * Single callback receiving one String value when a remove status changes.
 */
package cn.priderio.priderio.consts.port;

public interface FramilyMemberRemovePort {

    public void onFramilyMemberCheckBoxRemoveStatusChanged(String value);

}
