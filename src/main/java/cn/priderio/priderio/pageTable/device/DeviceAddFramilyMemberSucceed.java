/*
 * Confirms a newly registered family member and shows that member's name and number. The extra
 * that is present shows which path led here: urgencyLinkman carries an AddDeviceUserMode,
 * urgencyLinkmanBind a BindUserAndDeviceMode plus tagName, and urgencyLinkmanNoDevice an
 * AddDeviceUserNoDeviceMode plus name and telNumber extras. getControlData uses the first model
 * present to label the member as user A or B and to decide whether adding user B is offered. From
 * here the user can open the member's details, continue to add user B, or press back to go to
 * MainTabActivity.
 */
package cn.priderio.priderio.pageTable.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.AppTokenConsts;
import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.main.MainTabActivity;
import cn.priderio.priderio.mode.AddDeviceUserMode;
import cn.priderio.priderio.mode.AddDeviceUserNoDeviceMode;
import cn.priderio.priderio.mode.BindUserAndDeviceMode;
import cn.priderio.priderio.pageTable.myHome.MyHomeUsersParticularsActivity;

import java.util.ArrayList;

public class DeviceAddFramilyMemberSucceed extends Activity {

	private ImageView _image;
	private TextView _nameText;
	private TextView _phoneNumberText;
	private Button _goMyHomeButton;
	private Button _goOnButton;
	private AddDeviceUserMode _userMode;
	private AddDeviceUserNoDeviceMode _noDeviceMode;
	private Bundle bundle;
	private String _deviceId;
	private String _imsi;
	private BindUserAndDeviceMode _bindMode;
	private String _tagName;
	private String _name = "";
	private String _telNumber = "";
	private String foxSign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add_framily_member_succeed);
        GetGoogleTracker.Start(this, "addDeviceUserSuccessfulView");
        ExitAllActivity.getInstance().addActivity(this);

		AppTokenConsts.isMyHome = true;
		// The same extras are read both through this bundle and through the intent getters below.
		bundle = getIntent().getExtras();
		// Absent on the no-device path, where _deviceId stays null and is passed on as null.
		_deviceId = bundle.getString("deviceId");
		_imsi = bundle.getString("imsi");
		_bindMode = (BindUserAndDeviceMode)bundle.getSerializable("urgencyLinkmanBind");
		_tagName = bundle.getString("tagName");
		foxSign = bundle.getString("fox_pro");

		_userMode = (AddDeviceUserMode) getIntent().getSerializableExtra("urgencyLinkman");
		_noDeviceMode = (AddDeviceUserNoDeviceMode) getIntent().getSerializableExtra("urgencyLinkmanNoDevice");
		// Only the no-device path sends these, so otherwise the "" defaults become null; the
		// AddDeviceUserMode branch of getControlData overwrites them.
		_name = (String) getIntent().getCharSequenceExtra("name");
		_telNumber = (String) getIntent().getCharSequenceExtra("telNumber");
		// Reads fox_pro again through the intent and replaces the value taken from the bundle
		// above.
		foxSign = (String) getIntent().getCharSequenceExtra("fox_pro");

		_image = (ImageView) findViewById(R.id.device_add_framily_member_succeed_image);
		_nameText = (TextView) findViewById(R.id.device_add_framily_member_name_text);
		_phoneNumberText = (TextView) findViewById(R.id.device_add_framily_member_phone_number_text);
		_goMyHomeButton = (Button) findViewById(R.id.device_add_framily_member_go_my_home_button);
		_goOnButton = (Button) findViewById(R.id.device_add_framily_member_succeed_go_on_button);
		getControlData();

		// Only these two language codes change the picture; any other code keeps the layout's
		// default image.
		if (InternationalizationConsts.LANGUAGE.equals("en-US")) {
			_image.setImageResource(R.drawable.add_success_en);
		}else if(InternationalizationConsts.LANGUAGE.equals("zh-CN")){
			_image.setImageResource(R.drawable.add_success);
		}


		_goMyHomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeviceAddFramilyMemberSucceed.this, MyHomeUsersParticularsActivity.class);
				// The user id comes from the first non-null model in this order; if none is
				// present, no userId extra is sent.
				if (_userMode != null) {
					intent.putExtra("userId", _userMode.deviceUserId);
				} else if(_noDeviceMode != null){
					intent.putExtra("userId", _noDeviceMode.id);
				} else if (_bindMode != null){
					intent.putExtra("userId", _bindMode.deviceUserId);
				}
				intent.putExtra("Succeed", "Device");
				intent.putExtra("fox_pro", foxSign);
				intent.putExtra("deviceId", _deviceId);
				startActivity(intent);
			}
		});

		_goOnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						DeviceAddFramilyMemberSucceed.this,
						DeviceAddFramilyMemberActivity.class);
				intent.putExtra("deviceId", _deviceId);
				// The next add targets slot B, and the forwarded bundle keeps the rest of the flow
				// data, but not user A's emergency contact.
				intent.putExtra("tagNameSuccess", "B");
				if (bundle != null) {
					intent.putExtras(bundle);
					intent.removeExtra("AddressBookModeLink");
				}
				startActivity(intent);
			}
		});
	}

	private void getControlData() {
		if (_userMode != null) {

			// An arrayList with exactly one entry means the member fills slot A and adding B is
			// offered; any other size labels the member B and hides that button.
			ArrayList<String> arrList = _userMode.arrayList;
			_name = _userMode.name;
			_telNumber = _userMode.telNumber;
			if (arrList.size() == 1) {
				_goOnButton.setText(getResources().getString(R.string.continue_to_add_the_user) + " B");
				_nameText.setText(getResources().getString(R.string.user) + " A " + getResources().getString(R.string.upper_name) + " " +_name);
				_phoneNumberText.setText(getResources().getString(R.string.user) + " A " + getResources().getString(R.string.phone_number_) + " " + _telNumber);
			} else {
				_goOnButton.setVisibility(View.GONE);
				_nameText.setText(getResources().getString(R.string.user) + " B " + getResources().getString(R.string.upper_name) + " " +_name);
				_phoneNumberText.setText(getResources().getString(R.string.user) + " B " + getResources().getString(R.string.phone_number_) + " " + _telNumber);
			}
		} else if(_bindMode != null){
			// Only tag "A" counts as slot A; any other value, null included, is shown as user B
			// without the continue button.
			if ("A".equals(_tagName)) {
				_goOnButton.setText(getResources().getString(R.string.continue_to_add_the_user) + " B");
				_nameText.setText(getResources().getString(R.string.user) + " A " + getResources().getString(R.string.upper_name) + " " +_bindMode.name);
				_phoneNumberText.setText(getResources().getString(R.string.user) + " A " + getResources().getString(R.string.phone_number_) + " " + _bindMode.telNumber);
			} else {
				_goOnButton.setVisibility(View.GONE);
				_nameText.setText(getResources().getString(R.string.user) + " B " + getResources().getString(R.string.upper_name) + " " +_bindMode.name);
				_phoneNumberText.setText(getResources().getString(R.string.user) + " B " + getResources().getString(R.string.phone_number_) + " " + _bindMode.telNumber);
			}
		} else if(_noDeviceMode != null){
			// A member without a meter has no slot: the name and number sent with the result are shown.
			_nameText.setText(getResources().getString(R.string.upper_name) + " " + _name);
			_phoneNumberText.setText(getResources().getString(R.string.phone_number_) + " " + _telNumber);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is caught, and it goes to MainTabActivity; repeats from a held
		// key are passed to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainTabActivity.class);
			intent.putExtra("Succeed", "Succeed");
			startActivity(intent);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		// Finishing on every stop means opening the details screen or the next add screen removes
		// this one, so returning from them does not land here.
		super.onStop();
		this.finish();
	}

}
