/*
 * Single callback that passes one int position to the implementer.
 */
package cn.priderio.priderio.consts.port;

public interface MyHomeUsersParticularsServiceAdapterPort {
    public void onMyHomeUsersParticularsServiceAdapterPort(
            int position);
}
