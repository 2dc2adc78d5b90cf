/*
 * Copy flag values, 0 for no copy and 1 for copy; neither field is final.
 */
package cn.priderio.priderio.consts;

public class CopyDataYesOrNo {
    public static int NO_COPY_DATA = 0;
    public static int COPY_DATA = 1;
}
