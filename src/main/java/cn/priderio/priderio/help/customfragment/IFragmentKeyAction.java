/*
 * Key-down hook a fragment implements; its boolean result goes back to the caller.
 */
package cn.priderio.priderio.help.customfragment;

import android.view.KeyEvent;

public interface IFragmentKeyAction {
	public boolean onKeyDown(int keyCode, KeyEvent event);
}
