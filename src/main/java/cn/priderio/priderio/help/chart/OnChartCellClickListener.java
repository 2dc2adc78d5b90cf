/*
 * Abstract callback with a single no-argument method, OnChartCellClick.
 */
package cn.priderio.priderio.help.chart;

public abstract class OnChartCellClickListener {
    public abstract void OnChartCellClick();
}
