/*
 * Serializable pairing of one service entry with the member details it belongs to.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;

public class FramilyMemberParticularsIntentMode implements Serializable {
    public FramilyMemberParticularsServicesMode servicesMode;
    public FramilyMemberParticularsMode framilyMemberParticularsMode;

    @Override
    public String toString() {
        return "FramilyMemberParticularsIntentMode{" +
                "servicesMode=" + servicesMode +
                ", framilyMemberParticularsMode=" + framilyMemberParticularsMode +
                '}';
    }
}
