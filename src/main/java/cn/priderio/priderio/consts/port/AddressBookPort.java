/*
 * Two callbacks, each taking one String: one for a name, one for a telephone number.
 */
package cn.priderio.priderio.consts.port;

public interface AddressBookPort {

    public void onAddressBookPortName(String name);

    public void onAddressBookPortTelNumber(String telNumber);
}
