/*
 * Abstract callback whose single method, customText, receives a text string.
 */
package cn.priderio.priderio.help.chart;

/**
 * 自定义日期文本监听
 */
public abstract class CustomDateTextListener {
    public abstract void customText(String text);
}
