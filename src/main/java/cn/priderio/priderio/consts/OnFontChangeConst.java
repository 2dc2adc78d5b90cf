/*
 * Loads typefaces from font files bundled in the app's assets, one for general text and one for
 * digits; createFromAsset throws when a file is missing.
 */
package cn.priderio.priderio.consts;

import android.content.Context;
import android.graphics.Typeface;

public class OnFontChangeConst {

    /**
     * 方正细圆简体
     */
    public static Typeface getStart(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/fang_zheng_xi_yuan.TTF");
    }

    /**
     * 数字
     */
    public static Typeface getStartNumber(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/ARLRDBD.TTF");
    }

}
