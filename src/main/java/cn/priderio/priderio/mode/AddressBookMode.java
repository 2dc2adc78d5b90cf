/*
 * Serializable name and phone number pair; toString prints both quoted.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;

public class AddressBookMode implements Serializable {
    public String name;
    public String telNumber;

    @Override
    public String toString() {
        return "AddressBookMode{" +
                "name='" + name + '\'' +
                ", telNumber='" + telNumber + '\'' +
                '}';
    }
}
