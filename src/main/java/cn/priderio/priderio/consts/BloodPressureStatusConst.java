/*
 * Integer grades for a blood pressure result: -1 means invalid, and EXCELLENT through HEAVE_HIGH
 * run from 1 to 6 in ascending order.
 */
package cn.priderio.priderio.consts;

public class BloodPressureStatusConst {

    public final static int INVALID = -1;

    public final static int EXCELLENT = 1;
    public final static int NORMAL = 2;
    public static final int ABOVE_NORMAL = 3;
    public static final int LITTLE_HIGH = 4;
    public static final int MIDDLE_HIGH = 5;
    public static final int HEAVE_HIGH = 6;

}
