/*
 * Collects an optional emergency contact for a user being added, submits that user to the server
 * and, when a device is involved, binds the new user to it. onCreate reads the user record, a flag
 * string and an optional picked contact from the intent extras, prefills the fields and wires the
 * buttons. The done and skip handlers write the contact into the shared userMode record and call
 * getAddUserUrgencyLinkRequest, which chooses a create request and may first show a copy-data
 * dialog whose answer sets shouldCopyData. The create callback either opens the success screen
 * directly or starts the bind request, whose callback opens it with the bundle extended by the
 * result.
 */
package cn.priderio.priderio.pageTable.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.CopyDataYesOrNo;
import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.port.AddDeviceUserNoDeviceRequestPort;
import cn.priderio.priderio.consts.port.AddDeviceUserRequestPort;
import cn.priderio.priderio.consts.port.BindUserAndDeviceRequestPort;
import cn.priderio.priderio.consts.port.IAlertDialog;
import cn.priderio.priderio.help.AlertDialogHelp;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.mode.AddBloodPressureUserMode;
import cn.priderio.priderio.mode.AddDeviceUserMode;
import cn.priderio.priderio.mode.AddDeviceUserNoDeviceMode;
import cn.priderio.priderio.mode.BindUserAndDeviceMode;
import cn.priderio.priderio.mode.DeviceUrgencyLinkmanListMode;
import cn.priderio.priderio.request.AddDeviceUserNoDeviceRequest;
import cn.priderio.priderio.request.AddDeviceUserRequest;
import cn.priderio.priderio.request.BindUserAndDeviceRequest;

public class DeviceAddUrgencyLinkmanActivity extends Activity implements AddDeviceUserRequestPort,AddDeviceUserNoDeviceRequestPort,IAlertDialog,BindUserAndDeviceRequestPort{

	private ImageView _returnImage,addressBookNameImage;
	private EditText _nameEdit,_phoneNumberEdit;
	private TextView _afterFillText;
	private Button _doneButton;
	/**
	 * User record received from the previous screen; the click handlers fill its emergency fields,
	 * and both create requests send it as a whole.
	 */
	private AddBloodPressureUserMode userMode;
	private String foxSign;
	/**
	 * Contact picked on the address-book list screen, if any; when present its name and number
	 * prefill the two fields.
	 */
	private DeviceUrgencyLinkmanListMode mode;
	private AlertDialogHelp dialogHelp;
	/**
	 * Extras of the launching intent, kept so they can be forwarded to the contact list and
	 * extended after a successful bind.
	 */
	private Bundle bundle;
	private TextView _inquiryTextZh,_inquiryTextEn;
	private ViewStub _highPressureZhViewStub;//关于高压
	private ViewStub _highPressureEnViewStub;//关于高压
	/**
	 * Copy-data choice passed to the bind request; COPY_DATA unless the dialog's No button sets
	 * NO_COPY_DATA.
	 */
	private int shouldCopyData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add_urgency_linkman);
		
		GetGoogleTracker.Start(this, "addDeviceUserEmergencyView");
		ExitAllActivity.getInstance().addActivity(this);
		
		// Both stubs are inflated and hidden first, and the language check below makes at most one
		// visible; any language other than zh-CN or en-US leaves both hidden. After inflation,
		// setVisibility on a stub applies to the view it inflated.
		initializeInquiryViewStub();
		
		if (InternationalizationConsts.LANGUAGE.equals("zh-CN") ) {
			showInquiryZhViewStub();
		} else if(InternationalizationConsts.LANGUAGE.equals("en-US")){
			showInquiryEnViewStub();
		}
		
		// The extras and the user record in them are used without null checks below, so this
		// screen must be started with AddBloodPressureUserModeName in its extras.
		bundle = this.getIntent().getExtras();
		userMode = (AddBloodPressureUserMode) bundle.getSerializable("AddBloodPressureUserModeName");
		foxSign = bundle.getString("fox_pro");
		mode = (DeviceUrgencyLinkmanListMode) bundle.getSerializable("AddressBookModeLink");
		
		_returnImage = (ImageView) findViewById(R.id.device_add_urgency_linkman_return_image);
		_nameEdit = (EditText) findViewById(R.id.device_add_urgency_linkman_name_edit);
		_phoneNumberEdit = (EditText) findViewById(R.id.device_add_urgency_linkman_phone_number_edit);
		_afterFillText = (TextView) findViewById(R.id.device_add_urgency_linkman_after_fill_text);
		_doneButton = (Button) findViewById(R.id.device_add_urgency_linkman_done_button);
		addressBookNameImage = (ImageView) findViewById(R.id.device_add_urgency_linkman_add_address_book_name);
		_inquiryTextZh = (TextView) findViewById(R.id.device_add_framily_member_name_inquiry_text_zh);
		_inquiryTextEn = (TextView) findViewById(R.id.device_add_framily_member_name_inquiry_text_en);
		
		shouldCopyData = CopyDataYesOrNo.COPY_DATA;
		dialogHelp = new AlertDialogHelp();
		// The dialog is created once here and only shown by showDialog; its buttons call back
		// onYesButton and onNoButton on this activity.
		dialogHelp.createDialog(this);
		dialogHelp.setIAlertDialog(this);
		if(mode != null){
			_nameEdit.setText(mode.name);
			_phoneNumberEdit.setText(mode.telNumber);
		}
		
		// With no device there is nothing to bind, so both high-pressure hints are hidden, even
		// one the language check just made visible.
		if(userMode.deviceId == null){
			_highPressureZhViewStub.setVisibility(View.GONE);
			_highPressureEnViewStub.setVisibility(View.GONE);
		}
		_returnImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		_inquiryTextEn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JumpOfThePage();
			}
		});
		
		_inquiryTextZh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JumpOfThePage();
			}
		});
		
		
		_doneButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = _nameEdit.getText().toString();
				String phoneNumber = _phoneNumberEdit.getText().toString();
				
				// The name is checked before the number, so when both are empty only the name
				// message appears and no request is sent.
				if(name == null || "".equals(name)){
					Toast.makeText(DeviceAddUrgencyLinkmanActivity.this, 
							getResources().getString(R.string.mobile_phone_name_is_invalid_again),
							Toast.LENGTH_SHORT).show();
				}else if(phoneNumber == null || "".equals(phoneNumber)){
					Toast.makeText(DeviceAddUrgencyLinkmanActivity.this, 
							getResources().getString(R.string.mobile_phone_number_is_invalid_again),
							Toast.LENGTH_SHORT).show();
				}else{
					userMode.emergencyName = name;
					userMode.emergencyTelNumber = phoneNumber;
					getAddUserUrgencyLinkRequest();
				}
			}
		});
		
		_afterFillText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Skipping stores empty strings, so a contact saved into userMode by an earlier
				// done press is cleared before the request goes out.
				userMode.emergencyName = "";
				userMode.emergencyTelNumber = "";
				getAddUserUrgencyLinkRequest();
			}
		});
		
		addressBookNameImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The whole incoming bundle, user record included, is forwarded, and this screen
				// is finished rather than kept on the back stack.
				Intent intent = new Intent(DeviceAddUrgencyLinkmanActivity.this, DeviceUrgencyLinkmanListActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	
	}

	/**
	 * Routes the submit. No device id always creates the user without a device. Otherwise tag A or
	 * B selects its own measurements flag: a true flag shows the copy-data dialog, and a false one
	 * creates the user at once with the default COPY_DATA. Example: tag B with isBMeasurements
	 * true shows the dialog; pressing No sets NO_COPY_DATA and creates the user, and the success
	 * callback then binds with NO_COPY_DATA.
	 */
	private void getAddUserUrgencyLinkRequest(){
		if(userMode.deviceId == null){
			setAddDeviceUserNoDeviceRequest();
		}else if(bundle == null){
			setAddDeviceUserRequest();
		}else{
			boolean isABoolean = bundle.getBoolean("isAMeasurements");
			boolean isBBoolean = bundle.getBoolean("isBMeasurements");
			
			if("A".equals(userMode.tagName)){
				if(isABoolean){
					showDialog();
				}else{
					setAddDeviceUserNoDeviceRequest();
				}
			}else if("B".equals(userMode.tagName)){
				if(isBBoolean){
					showDialog();
				}else{
					setAddDeviceUserNoDeviceRequest();
				}
			}
		}
	}
	
	//用于判断哪些界面显示
		private void initializeInquiryViewStub(){
			_highPressureEnViewStub = (ViewStub) findViewById(R.id.device_add_framily_member_name_high_pressure_en_view_stub);
			_highPressureEnViewStub.inflate();
			_highPressureEnViewStub.setVisibility(View.GONE);
			
			_highPressureZhViewStub = (ViewStub) findViewById(R.id.device_add_framily_member_name_high_pressure_zh_view_stub);
			_highPressureZhViewStub.inflate();
			_highPressureZhViewStub.setVisibility(View.GONE);
		}
		
		private void showInquiryZhViewStub(){
			_highPressureZhViewStub.setVisibility(View.VISIBLE);
			_highPressureEnViewStub.setVisibility(View.GONE);
		}
			
		private void showInquiryEnViewStub(){
			_highPressureZhViewStub.setVisibility(View.GONE);
			_highPressureEnViewStub.setVisibility(View.VISIBLE);
		}
		
		private void JumpOfThePage(){
			Intent intent = new Intent(DeviceAddUrgencyLinkmanActivity.this, DeviceAddFramilyMemberNameExplainActivity.class);
			startActivity(intent);
		}
	
	
	@Override
	public void onAddDeviceUserRequestPortStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	@Override
	public void onAddDeviceUserRequestPortSuccess(AddDeviceUserMode mode) {
		LoadingViewHelper.hideLoadingView();
		boolean result = mode.status;
		
		if(result){
			Intent intent = new Intent(DeviceAddUrgencyLinkmanActivity.this, DeviceAddFramilyMemberSucceed.class);
			intent.putExtra("urgencyLinkman", mode);
			intent.putExtra("deviceId", userMode.deviceId);
			intent.putExtra("fox_pro", foxSign);
			intent.putExtra("imsi", userMode.imsi);
			startActivity(intent);
			finish();
		}else{
			Toast.makeText(DeviceAddUrgencyLinkmanActivity.this, mode.errorInfo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onAddDeviceUserRequestPortFailure() {
		LoadingViewHelper.hideLoadingView();
	}

	@Override
	public void AddDeviceUserNoDeviceRequestPortStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	@Override
	public void AddDeviceUserNoDeviceRequestPortSuccess(AddDeviceUserNoDeviceMode mode) {
		LoadingViewHelper.hideLoadingView();
		
		// Without a device the flow ends at the success screen. With one, a successful create only
		// yields the new user id (mode.id); the bind call then uses shouldCopyData as it was set by
		// the dialog or by the default.
		if(mode.status){
			if(userMode.deviceId == null){
				Intent intent = new Intent(DeviceAddUrgencyLinkmanActivity.this, DeviceAddFramilyMemberSucceed.class);
				intent.putExtra("urgencyLinkmanNoDevice", mode);
				intent.putExtra("name", userMode.userName);
				intent.putExtra("telNumber", userMode.userTelNumber);
				intent.putExtra("imsi", userMode.imsi);
				intent.putExtra("fox_pro", foxSign);
				startActivity(intent);
				finish();
			}else{
				// mode.id is the user that was just created, so the bind can only start after this
				// create succeeds.
				getBindUserAndDeviceRequest(userMode.deviceId, mode.id, userMode.tagName);
			}
		}else{
			Toast.makeText(DeviceAddUrgencyLinkmanActivity.this, mode.errorInfo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void AddDeviceUserNoDeviceRequestPortFailure() {
		LoadingViewHelper.hideLoadingView();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	//添加设备
	private void setAddDeviceUserRequest(){
		AddDeviceUserRequest request = new AddDeviceUserRequest();
		request.setRequestPort(this);
		request.start(userMode);
	}
	
	private void setAddDeviceUserNoDeviceRequest(){
		AddDeviceUserNoDeviceRequest request = new AddDeviceUserNoDeviceRequest();
		request.setRequestPort(this);
		request.start(userMode);
	}
	
	@Override
	public void onYesButton() {
		shouldCopyData = CopyDataYesOrNo.COPY_DATA;
		dialogHelp.cancelDialog();
		setAddDeviceUserNoDeviceRequest();
	}

	@Override
	public void onNoButton() {
		shouldCopyData = CopyDataYesOrNo.NO_COPY_DATA;
		dialogHelp.cancelDialog();
		setAddDeviceUserNoDeviceRequest();
	}
	
	private void showDialog(){
		dialogHelp.setDialog();
	}

	private void getBindUserAndDeviceRequest(String deviceId,String deviceUserId,String tagName){
		BindUserAndDeviceRequest request = new BindUserAndDeviceRequest();
		request.setRequestPort(this);
		request.start(deviceId, deviceUserId, tagName, shouldCopyData);
	}
	
	@Override
	public void onBindUserAndDeviceRequestPortStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	@Override
	public void onBindUserAndDeviceRequestPortSucceed(BindUserAndDeviceMode mode) {
		LoadingViewHelper.hideLoadingView();
		
		bundle.putSerializable("urgencyLinkmanBind", mode);
		bundle.putString("deviceId", userMode.deviceId);
		bundle.putString("fox_pro", foxSign);
		bundle.putString("imsi", userMode.imsi);
		bundle.putString("tagName", userMode.tagName);
		Intent intent = new Intent(DeviceAddUrgencyLinkmanActivity.this, DeviceAddFramilyMemberSucceed.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBindUserAndDeviceRequestPortFailure() {
		LoadingViewHelper.hideLoadingView();
	}
	
}
