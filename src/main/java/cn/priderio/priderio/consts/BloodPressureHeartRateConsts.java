/*
 * Integer grades for a heart-rate result: -1 means invalid, and TOO_SLOW through HEAVE_HIGH run
 * from 1 to 4.
 */
package cn.priderio.priderio.consts;

public class BloodPressureHeartRateConsts {
    public final static int INVALID = -1;
    public static final int TOO_SLOW = 1;
    public static final int EXCELLENT = 2;
    public static final int ABOVE_NORMAL = 3;
    public static final int HEAVE_HIGH = 4;
}
