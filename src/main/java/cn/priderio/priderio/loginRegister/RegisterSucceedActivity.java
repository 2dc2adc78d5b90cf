/*
 * Welcome screen shown after registration that offers two paths: adding a device or going straight
 * to the main tabs. Both launches carry the extra RegisterSucceed with the string "true" so the
 * target screen can tell it was reached from here. Because onStop finishes the activity, leaving
 * for either path discards it, and back does not return to it.
 */
package cn.priderio.priderio.loginRegister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.main.MainTabActivity;
import cn.priderio.priderio.pageTable.device.DeviceAddDeviceActivity;

public class RegisterSucceedActivity extends Activity {
	private ImageView _image;
	private RelativeLayout _noDeviceRelativeLayout;
	private RelativeLayout _haveDeviceRelativeLayout;
	private TextView _noDeviceText;
	private TextView _haveDeviceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_succeed);
		GetGoogleTracker.Start(this, "welcomeView");
		_image = (ImageView) this.findViewById(R.id.register_image);
		_noDeviceRelativeLayout = (RelativeLayout) this.findViewById(R.id.register_succeed_no_device_relativeLayout);
		_haveDeviceRelativeLayout = (RelativeLayout) this.findViewById(R.id.register_succeed_have_device_relativeLayout);
		_noDeviceText = (TextView) this.findViewById(R.id.register_succeed_no_device_text);
		_haveDeviceText = (TextView) this.findViewById(R.id.register_succeed_have_device_text);
		
		// Only zh-CN and en-US pick a logo. Any other LANGUAGE value keeps whatever image the
		// layout sets.
		if(InternationalizationConsts.LANGUAGE.equals("zh-CN")){
			_image.setImageResource(R.drawable.logo_blue);
		}else if(InternationalizationConsts.LANGUAGE.equals("en-US")){
			_image.setImageResource(R.drawable.logo_blue_en);
		}

		this.onFontChange();

		_noDeviceRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterSucceedActivity.this, DeviceAddDeviceActivity.class);
				intent.putExtra("RegisterSucceed", "true");
				startActivity(intent);				
			}
		});
		
		_haveDeviceRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterSucceedActivity.this, MainTabActivity.class);
				intent.putExtra("RegisterSucceed", "true");
				startActivity(intent);		
			}
		});
	}

	// 字体更换
	private void onFontChange() {
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop discards this screen as soon as another activity covers it.
		finish();
	}

}
