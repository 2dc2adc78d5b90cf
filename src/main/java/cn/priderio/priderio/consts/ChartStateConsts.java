/*
 * Three static, assignable integers shared across the process, each starting at zero.
 */
package cn.priderio.priderio.consts;

public class ChartStateConsts {
    public static int CHART_HEIGHT = 0;
    public static int CHART_NORM = 0;
    public static int CHART_LOW = 0;
}
