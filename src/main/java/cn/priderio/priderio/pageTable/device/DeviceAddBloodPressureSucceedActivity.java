/*
 * Confirms that a device was added, shows its number and sends the user onward. onCreate reads the
 * DeviceNumber, DeviceTypeId and userId extras into fields that the click handlers reuse. onStart
 * sets the language-specific images, and onStop releases them and then finishes the page. The
 * after-fill text opens the device details page, and the main button goes to the user details page
 * or the family member page depending on userId.
 */
package cn.priderio.priderio.pageTable.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.DeleteMark;
import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.pageTable.myHome.MyHomeUsersParticularsActivity;

/**
 * 添加体征仪添加成功页面
 */
public class DeviceAddBloodPressureSucceedActivity extends Activity {

	/**
	 * Success screen after adding a device; with a "userId" extra it leads to that user's details,
	 * otherwise on to adding a family member.
	 */
	private TextView _afterFillText;	
	private TextView _deviceNumberText;
	private Bundle bundle;
	private Button _lookButton;
	private ImageView _returnImage;
	private String deviceNumber;
	private String deviceId;
	private String userId;
	private ImageView _succeedImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add_blood_ressure_succeed);
		ExitAllActivity.getInstance().addActivity(this);
		// This flag is set on every creation, whatever extras arrive.
		DeleteMark.isDeleteFragment = true;
		GetGoogleTracker.Start(this, "addDeviceSuccessfulView");
		findView();
		
		deviceNumber = (String) getIntent().getCharSequenceExtra("DeviceNumber");
		// The type id extra is kept in the field deviceId and passed on under the key deviceId.
		deviceId = (String) getIntent().getCharSequenceExtra("DeviceTypeId");
		userId = (String) getIntent().getCharSequenceExtra("userId");
		// The whole extras bundle is kept so the family member page can receive every incoming
		// extra as well.
		bundle = getIntent().getExtras();
		
		//绑定成功页面显示
		if(userId != null){
			_afterFillText.setVisibility(View.GONE);
			_lookButton.setText(getResources().getString(R.string.done));
		}
		
		onFontChange();
		setClick();		
		// A missing DeviceNumber extra leaves deviceNumber null, which TextView shows as empty
		// text.
		_deviceNumberText.setText(deviceNumber);
	}
	
	private void onFontChange() {
		
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		
		if(InternationalizationConsts.LANGUAGE.equals("zh-CN")){
			_succeedImage.setImageResource(R.drawable.add_success);
		}else if(InternationalizationConsts.LANGUAGE.equals("en-US")){
			_succeedImage.setImageResource(R.drawable.add_success_en);
		}
		_returnImage.setImageResource(R.drawable.icon_back);
	}
	
	
	
	@Override
	protected void onStop() {
		// Drawables are dropped before the page finishes, so the views hold no images once the
		// page is stopped.
		releaseImageViews();
		super.onStop();
		finish();
	}

	private void releaseImageViews() {
		releaseImageView(_succeedImage);
		releaseImageView(_returnImage);
	}

	/**
	 * Clearing the callback first stops the drawable from pointing back at this view. The null
	 * check covers an ImageView with no image set.
	 */
	private void releaseImageView(ImageView anImageImageView) {
		Drawable d = anImageImageView.getDrawable();
		if (d != null)
			d.setCallback(null);
		anImageImageView.setImageDrawable(null);
		anImageImageView.setBackgroundDrawable(null);
	}

	private void setClick() {
		_returnImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		_afterFillText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeviceAddBloodPressureSucceedActivity.this, DeviceBloodPressureParticularsFoxproActivity.class);
				intent.putExtra("Succeed", "Succeed");
				intent.putExtra("deviceId", deviceId);
				startActivity(intent);
			}
		});
		
		_lookButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This branch finishes at once. The other branch relies on onStop, which finishes
				// the page once the next page covers it.
				if(userId != null){
					Intent intent = new Intent(DeviceAddBloodPressureSucceedActivity.this, MyHomeUsersParticularsActivity.class);
					intent.putExtra("userId", userId);
					startActivity(intent);
					DeviceAddBloodPressureSucceedActivity.this.finish();
				}else{
					Intent intent = new Intent(DeviceAddBloodPressureSucceedActivity.this, DeviceAddFramilyMemberActivity.class);
					intent.putExtra("AddDeviceSuccessDeviceImsi", deviceNumber);
					intent.putExtra("deviceId", deviceId);
					// putExtras runs after the two putExtra calls, so an incoming extra with the
					// same key would replace the value just set.
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/*从布局文件中初始化控件*/
	private void findView() {
		_returnImage = (ImageView) findViewById(R.id.device_add_blood_pressure_succeed_return_image);
		
		_deviceNumberText = (TextView) findViewById(R.id.device_add_blood_pressure_succeed_device_number);
		_lookButton = (Button) findViewById(R.id.device_add_blood_pressure_succeed_look_button);
		_succeedImage = (ImageView) findViewById(R.id.device_add_blood_pressure_succeed_image);
		_afterFillText = (TextView) findViewById(R.id.device_add_blood_pressure_succeed_after_fill);
	}

}
