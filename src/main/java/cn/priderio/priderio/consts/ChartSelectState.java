/*
 * Distinct codes for chart choices: 1 and 2 pick chart or list display, and 3 to 7 pick the span
 * from day to year.
 */
package cn.priderio.priderio.consts;

public class ChartSelectState {
    public final static int CHART_CHART = 1;
    public final static int CHART_LIST = 2;
    public final static int CHART_DAY = 3;
    public final static int CHART_WEEK = 4;
    public final static int CHART_MONTH = 5;
    public final static int CHART_THREE_MONTH = 6;
    public final static int CHART_YEAR = 7;
}
