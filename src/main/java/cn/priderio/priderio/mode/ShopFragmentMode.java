/*
 * Holds four public strings: desc, logoUrl, title and a store link field. toString prints each
 * value in quotes.
 */
package cn.priderio.priderio.mode;

public class ShopFragmentMode {
    public String desc;
    public String logoUrl;
    public String taobaoUrl;
    public String title;

    @Override
    public String toString() {
        return "ShopFragmentMode{" +
                "desc='" + desc + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", taobaoUrl='" + taobaoUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
