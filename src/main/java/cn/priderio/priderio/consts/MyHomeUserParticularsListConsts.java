package cn.priderio.priderio.consts;

public class MyHomeUserParticularsListConsts {
    public static int imten = 0;

    public static boolean select = false;
    public static boolean isSelect;//修改选中的 whois
}
