/*
 * Serializable bundle of a family member's details, the member's service list, and the request
 * status and error text.
 */
package cn.priderio.priderio.mode;

import java.io.Serializable;
import java.util.ArrayList;

public class FramilyMemberParticularsAllMode implements Serializable {

    public FramilyMemberParticularsMode framilyMemberParticularsMode;
    public ArrayList<FramilyMemberParticularsServicesMode> arrayListServices;
    public boolean status;
    public String errorInfo;

    @Override
    public String toString() {
        // Prints only the two nested parts, each through its own toString; status and errorInfo
        // are left out.
        return "FramilyMemberParticularsAllMode{" +
                "arrayListServices=" + arrayListServices +
                ", framilyMemberParticularsMode=" + framilyMemberParticularsMode +
                '}';
    }
}
