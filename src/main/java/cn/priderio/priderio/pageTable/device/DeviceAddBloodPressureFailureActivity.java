/*
 * Shows the screen for a failed device add. onCreate loads the layout, reports a screen name to
 * GetGoogleTracker, hands the activity to ExitAllActivity, binds the views and picks a
 * language-specific image. The back image and the retry button both just finish the page, and
 * onStop finishes it too.
 */
package cn.priderio.priderio.pageTable.device;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;

/**
 * 添加体征仪添加失败页面
 */
public class DeviceAddBloodPressureFailureActivity extends Activity {

	private ImageView _returnImage;
	private ImageView _failureImage;
	private Button _anewAddButton;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add_blood_pressure_failure);
		
		GetGoogleTracker.Start(this, "addDeviceFailedView");
		ExitAllActivity.getInstance().addActivity(this);
		// findView must run before setClick and the image choice below, since both use the fields
		// it fills.
		findView();
		setClick();		
		

		// Only these two language codes set an image here; for any other value the failure image
		// keeps whatever the layout gives it.
		if(InternationalizationConsts.LANGUAGE.equals("zh-CN")){
			_failureImage.setImageResource(R.drawable.add_fail);
		}else if(InternationalizationConsts.LANGUAGE.equals("en-US")){
			_failureImage.setImageResource(R.drawable.add_fail_en);			
		}		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	private void setClick() {
		_returnImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		_anewAddButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/*从布局文件中初始化控件*/
	private void findView() {
		_returnImage = (ImageView) findViewById(R.id.device_add_blood_pressure_failure_return_image);
		_anewAddButton = (Button) findViewById(R.id.device_add_blood_pressure_failure_anew_add);
		_failureImage = (ImageView) findViewById(R.id.device_add_blood_pressure_failure_image);	
	}
}
