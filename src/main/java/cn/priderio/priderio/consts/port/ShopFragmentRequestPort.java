/*
 * Start, success and failure callbacks; success delivers an ArrayList of ShopFragmentMode, and
 * failure carries no argument.
 */
package cn.priderio.priderio.consts.port;

import cn.priderio.priderio.mode.ShopFragmentMode;

import java.util.ArrayList;

public interface ShopFragmentRequestPort {
    void onShopFragmentRequestStart();

    void onShopFragmentRequestSuccess(ArrayList<ShopFragmentMode> modes);

    void onShopFragmentRequestFailure();
}
