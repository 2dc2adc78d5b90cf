/*
 * Shows the device-bound success layout and registers itself with the shared ExitAllActivity
 * instance alongside the app's other screens.
 */
package cn.priderio.priderio.pageTable.myHome;

import android.app.Activity;
import android.os.Bundle;

import cn.priderio.priderio.R;
import cn.priderio.priderio.help.ExitAllActivity;

/**
 * 绑定设备 
 */
public class MyHomeAddDeviceSucceedActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_home_add_device_succeed);
		ExitAllActivity.getInstance().addActivity(this);
	}

}
