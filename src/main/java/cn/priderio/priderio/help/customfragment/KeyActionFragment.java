/*
 * By default hands each key-down event to the hosting MainTabActivity's OnSuperKeyDown, so the
 * fragment must be attached to a MainTabActivity.
 */
package cn.priderio.priderio.help.customfragment;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import cn.priderio.priderio.main.MainTabActivity;

public class KeyActionFragment extends Fragment implements IFragmentKeyAction {
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return ((MainTabActivity)this.getActivity()).OnSuperKeyDown(keyCode, event);
	}
}
