/*
 * Single callback that hands the implementer an Android ImageView.
 */
package cn.priderio.priderio.consts.port;

import android.widget.ImageView;

public interface MyHomeFragmentPort {
    public void getMyHomeFragmentPort(ImageView imageView);
}
