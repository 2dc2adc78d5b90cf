/*
 * Two fixed language tags and a mutable current language that starts as the Chinese tag.
 */
package cn.priderio.priderio.consts;

public class InternationalizationConsts {
    public static final String LANG_ZH = "zh-CN";
    public static final String LANG_EN = "en-US";
    public static String LANGUAGE = LANG_ZH;

}
