/*
 * One shared list of integers; the reference is final but its contents can still change.
 */
package cn.priderio.priderio.consts;

import java.util.ArrayList;

public class FamilyMemberAdapterCheckBox {
    public final static ArrayList<Integer> serialNumber = new ArrayList<>();
}
