/*
 * Single callback receiving one String value when an add status changes.
 */
package cn.priderio.priderio.consts.port;

public interface FramilyMemberAddPort {

    public void onFramilyMemberCheckBoxAddStatusChanged(String value);
}
