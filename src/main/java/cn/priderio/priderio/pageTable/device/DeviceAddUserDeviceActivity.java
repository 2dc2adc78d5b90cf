/*
 * Lets the user pick an existing person to attach to a device and binds that choice on the server.
 * onCreate reads the measurement flags and device extras, hides both result views and starts the
 * list request; its success callback shows either the empty view or the list. Tapping an item
 * stores it in mode and, for tag A or B, either shows the copy-data dialog or binds at once; the
 * dialog buttons set shouldCopyData and then bind. The button instead opens the add-member screen
 * with the device extras and the whole bundle.
 */
package cn.priderio.priderio.pageTable.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.dervice.DeviceAddUserDeviceAdapter;
import cn.priderio.priderio.consts.AppTokenConsts;
import cn.priderio.priderio.consts.CopyDataYesOrNo;
import cn.priderio.priderio.consts.port.AddOptionalUserRequestPort;
import cn.priderio.priderio.consts.port.BindUserAndDeviceRequestPort;
import cn.priderio.priderio.consts.port.IAlertDialog;
import cn.priderio.priderio.help.AlertDialogHelp;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.mode.AddOptionalMode;
import cn.priderio.priderio.mode.BindUserAndDeviceMode;
import cn.priderio.priderio.request.AddOptionalUserRequest;
import cn.priderio.priderio.request.BindUserAndDeviceRequest;

import java.util.ArrayList;

public class DeviceAddUserDeviceActivity extends Activity implements AddOptionalUserRequestPort,BindUserAndDeviceRequestPort,IAlertDialog{

	private ViewStub _noUserView;
	private ViewStub _haveUserView;
	private ImageView _returnImage;
	private ListView _listView;
	private DeviceAddUserDeviceAdapter _adAdapter;
	private ArrayList<AddOptionalMode> _arrList;
	private Button _button;
	private Bundle bundle;
	/**
	 * Whether tag A or tag B already has measurements; when the device's tag has a true value, a
	 * selection shows the copy-data dialog first.
	 */
	private boolean isABoolean,isBBoolean;
	private String deviceId,imsi,tagName,foxSign;
	private AlertDialogHelp dialog;
	/**
	 * Item last tapped. bindUserAndDeviceRequest reads its id, so it must be set before any bind,
	 * and the item click sets it.
	 */
	private AddOptionalMode mode;
	/**
	 * Sent with the bind; stays COPY_DATA unless the dialog's No button is pressed.
	 */
	private int shouldCopyData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add_user_device);
		
		GetGoogleTracker.Start(this, "getAddableDeviceUserListView");
		ExitAllActivity.getInstance().addActivity(this);
		
		bundle = this.getIntent().getExtras();
		
		isABoolean = bundle.getBoolean("isAMeasurements");
		isBBoolean = bundle.getBoolean("isBMeasurements");
		
		deviceId = (String) getIntent().getCharSequenceExtra("ignored_device_id");
		
		imsi = (String) getIntent().getCharSequenceExtra("ignored_device_imsi");
		
		tagName = (String) getIntent().getCharSequenceExtra("tagName");
		
		foxSign = (String) getIntent().getCharSequenceExtra("fox_pro");
		
		initializeViewStub();
		dialog = new AlertDialogHelp();
		dialog.createDialog(this);
		dialog.setIAlertDialog(this);
		_listView = (ListView) findViewById(R.id.device_add_user_device_list);
		_button = (Button) findViewById(R.id.device_add_user_button);
		_returnImage = (ImageView) findViewById(R.id.device_add_user_device_return_image);
		
		shouldCopyData = CopyDataYesOrNo.COPY_DATA;
		// Starts empty and is replaced by the server list only when that list has items, so a
		// tapped position indexes the same list the adapter shows.
		_arrList = new ArrayList<AddOptionalMode>();
		
		getListDate(deviceId);
		
		_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeviceAddUserDeviceActivity.this, DeviceAddFramilyMemberActivity.class);
				intent.putExtra("AddDeviceSuccessDeviceUserId", deviceId);
				intent.putExtra("AddDeviceSuccessDeviceImsi", imsi);
				intent.putExtra("tagName", tagName);
				intent.putExtra("fox_pro", foxSign);
				// The named extras go in first and the whole bundle after, so a bundle key with
				// the same name replaces them.
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		
		_returnImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

        	@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tags A and B each check their own flag. On the dialog path the selected item
				// waits in mode until onYesButton or onNoButton sends the bind.
				mode = _arrList.get(position);
				
				if("A".equals(tagName)){//A血压计
					if(isABoolean){
						showDialog();
					}else{
						bindUserAndDeviceRequest();
					}
					
				}else if("B".equals(tagName)){//B血压计
					if(isBBoolean){
						showDialog();
					}else{
						bindUserAndDeviceRequest();
					}
				}
			}
        	
          });
	
	}
	
	//创建ViewStub
	private void initializeViewStub(){
		_noUserView = (ViewStub) findViewById(R.id.device_add_user_device_no_user_view_stub);
		_noUserView.inflate();
		_noUserView.setVisibility(View.GONE);
		
		_haveUserView = (ViewStub) findViewById(R.id.device_add_user_device_have_user_view_stub);
		_haveUserView.inflate();
		_haveUserView.setVisibility(View.GONE);
	}
	
	//显示无用户界面
	private void showNoUser(){
		_noUserView.setVisibility(View.VISIBLE);
		_haveUserView.setVisibility(View.GONE);
	}
	
	//显示有用户界面
	private void showHaveUser(){
		_noUserView.setVisibility(View.GONE);
		_haveUserView.setVisibility(View.VISIBLE);
	}
	
	//可供选择的用户列表
	private void getListDate(String deviceId){
		AddOptionalUserRequest request = new AddOptionalUserRequest();
		request.set_requestPort(this);
		request.start(deviceId);
	}

	@Override
	public void onAddOptionalUserRequestStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	@Override
	public void onAddOptionalUserRequestSucceed(ArrayList<AddOptionalMode> userList) {
		LoadingViewHelper.hideLoadingView();
		
		//如果长度为0的话显示无用户界面，如果不为零显示用户列表界面
		if(userList.size() == 0){
			showNoUser();
		}else{
			showHaveUser();
			_arrList = userList;
			_adAdapter = new DeviceAddUserDeviceAdapter(_arrList, this);
	        _listView.setAdapter(_adAdapter);
		}
	}

	@Override
	public void onAddOptionalUserRequestFailure() {
		LoadingViewHelper.hideLoadingView();
	}
	
	private void showDialog() {
		dialog.setDialog();
	}
	
	@Override
	public void onBindUserAndDeviceRequestPortStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	@Override
	public void onBindUserAndDeviceRequestPortSucceed(BindUserAndDeviceMode mode) {
		LoadingViewHelper.hideLoadingView();
		
		// The flag is set as soon as the bind returns. On a true status the device detail screen
		// opens for deviceId with a success toast and this screen closes; otherwise the server's
		// error text is shown.
		AppTokenConsts.isMyHome = true;
		boolean result = mode.status;
		if(result){
			Intent intent = new Intent(DeviceAddUserDeviceActivity.this, DeviceBloodPressureParticularsFoxproActivity.class);
			intent.putExtra("deviceId", deviceId);
			startActivity(intent);
			Toast.makeText(DeviceAddUserDeviceActivity.this, 
					getResources().getString(R.string.add_succeed), 
					Toast.LENGTH_SHORT).show();
			finish();
		}else{
			Toast.makeText(DeviceAddUserDeviceActivity.this, mode.errorInfo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBindUserAndDeviceRequestPortFailure() {
		LoadingViewHelper.hideLoadingView();
	}
	
	@Override
	public void onYesButton() {
		dialog.cancelDialog();
		shouldCopyData = CopyDataYesOrNo.COPY_DATA;
		bindUserAndDeviceRequest();
	}

	@Override
	public void onNoButton() {
		dialog.cancelDialog();
		shouldCopyData = CopyDataYesOrNo.NO_COPY_DATA;
		bindUserAndDeviceRequest();
		
	}
	
	private void bindUserAndDeviceRequest(){
		BindUserAndDeviceRequest request = new BindUserAndDeviceRequest();
		request.setRequestPort(this);
		request.start(deviceId, mode.id, tagName,shouldCopyData);
	}

}
