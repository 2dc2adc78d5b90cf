/*
 * Lists app users a newly added device can be bound to, and binds the chosen one. onCreate builds
 * a JSON array from the optional "ignored_imsi_list" extra and sends it with
 * AddDeviceAppUserRequest; the success callback fills the list or shows the empty placeholder.
 * Tapping a user picks slot A if that user's tagNameList lacks "A", else slot B. If the chosen
 * slot already has measurements, a dialog asks whether to copy history, and its yes or no callback
 * sets shouldCopyData before binding. A successful bind opens the user's particulars screen, while
 * the button leads to DeviceAddDeviceActivity instead.
 */
package cn.priderio.priderio.pageTable.myHome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.myHome.MyHomeAddDeviceUserAdapter;
import cn.priderio.priderio.consts.CopyDataYesOrNo;
import cn.priderio.priderio.consts.port.AddDeviceAppUserRequestPort;
import cn.priderio.priderio.consts.port.BindUserAndDeviceRequestPort;
import cn.priderio.priderio.consts.port.IAlertDialog;
import cn.priderio.priderio.help.AlertDialogHelp;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.JSONDataGenerate;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.mode.AddDeviceAppUserMode;
import cn.priderio.priderio.mode.BindUserAndDeviceMode;
import cn.priderio.priderio.mode.FramilyMemberParticularsServicesMode;
import cn.priderio.priderio.pageTable.device.DeviceAddDeviceActivity;
import cn.priderio.priderio.request.AddDeviceAppUserRequest;
import cn.priderio.priderio.request.BindUserAndDeviceRequest;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 添加用户的列表
 */
public class MyHomeAddDeviceUserActivity extends Activity implements
		AddDeviceAppUserRequestPort,BindUserAndDeviceRequestPort, IAlertDialog {

	private Button _button;
	private ImageView _returnImage; // 图片返回按钮
	private ViewStub _noUserView; // 当前用户为空占位图
	private ViewStub _haveUserView; // 当前用户不为空占位图
	private ListView _listView; // 用户列表
	/**
	 * Stays null when no ignored IMSI list was passed, and is then handed to the user request as
	 * null.
	 */
	private JSONArray _jsonArray; // 生成的json数组集合
	private MyHomeAddDeviceUserAdapter _adapter; // 适配器
	private ArrayList<AddDeviceAppUserMode> _arrList; // 将要显示的用户集合
	private ArrayList<FramilyMemberParticularsServicesMode> _serviceList;
	/**
	 * Set on every row click and read again by the dialog callbacks, so it must still describe the
	 * last tapped row when the dialog is answered.
	 */
	private String tagName; // 添加用户的类型A或者B
	private AlertDialogHelp dialogHelp; 
	private String userId;
	/**
	 * The last tapped row, kept because onYesButton and onNoButton bind it after the dialog
	 * closes.
	 */
	private AddDeviceAppUserMode mode;
	/**
	 * Holds a CopyDataYesOrNo value and is not reset between taps: after a No answer, later binds
	 * that skip the dialog also send NO_COPY_DATA.
	 */
	private int shouldCopyData; // 是否复制历史数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_home_add_device_user);
		ExitAllActivity.getInstance().addActivity(this);
		GetGoogleTracker.Start(this,"getAddableDeviceListView");
		initializeStubView();

		ArrayList<String> imsiArrayList = getIntent().getStringArrayListExtra(
				"ignored_imsi_list"); // 可忽略的IMSI集合
	    // The same userId is sent with every bind and forwarded to DeviceAddDeviceActivity.
	    userId = (String) getIntent().getSerializableExtra("userId");
		_returnImage = (ImageView) this
				.findViewById(R.id.my_home_add_device_user_return_image);
		_listView = (ListView) this.findViewById(R.id.my_home_add_device_user_list);
		_button = (Button) this.findViewById(R.id.my_home_add_device_user_button);
		if (imsiArrayList != null) {
			_jsonArray = JSONDataGenerate.getStart(imsiArrayList); // 生成请求json
		}
		shouldCopyData = CopyDataYesOrNo.COPY_DATA; // 默认复制历史数据
		_arrList = new ArrayList<AddDeviceAppUserMode>();
		dialogHelp = new AlertDialogHelp();
		// One dialog is created here and reused for every tap; this activity receives its button
		// callbacks.
		dialogHelp.createDialog(this);
		dialogHelp.setIAlertDialog(this);
		getListDate(); // 获取用户集合的信息
		onFontChange(); // 适配手机

		/* 返回 */
		_returnImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyHomeAddDeviceUserActivity.this.finish();
			}
		});
		
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps onto _arrList because the adapter was built from that list.
				mode = _arrList.get(position);
				// An entry whose slot A is free binds as type A; otherwise it binds as type B.
				if (!mode.tagNameList.contains("A")) {
					tagName = "A"; // 将要添加的设备为A类设备
				} else {
					tagName = "B"; // 将要添加的设备为B类设备
				}
				// Since tagName was just set to A or B, exactly one branch runs. For example,
				// tagNameList ["A"] gives B; if isBMeasurements is true the copy dialog appears,
				// otherwise the bind starts at once with the current shouldCopyData.
				if ("A".equals(tagName)) { // 判断设备是不是A类设备
                    if(mode.isAMeasurements){
                    	showDialog();
                    }else{
                    	
                    	DeviceAndUserBind(mode.id, tagName);
                    }
				} else if ("B".equals(tagName)) { // 判断设备是不是B类设备
					if(mode.isBMeasurements){
                    	showDialog();
                    }else{
                    	DeviceAndUserBind(mode.id, tagName);
                    }
				}
			}

		});
		
		_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The add-device screen gets the same userId, and this list is closed behind it.
				Intent intent = new Intent(MyHomeAddDeviceUserActivity.this,DeviceAddDeviceActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 设备与用户绑定
	 * @param deviceId
	 * @param tagName
	 */
	private void DeviceAndUserBind(String deviceId,String tagName){
		BindUserAndDeviceRequest userAndDeviceRequest = new BindUserAndDeviceRequest();
		userAndDeviceRequest.setRequestPort(this);
		// The outcome arrives through the onBindUserAndDeviceRequestPort callbacks below.
		userAndDeviceRequest.start(deviceId, userId, tagName,shouldCopyData);
	}
	
	/**
	 * 初始化占位界面
	 */
	private void initializeStubView() {
		_noUserView = (ViewStub) this
				.findViewById(R.id.my_home_family_member_no_user_view_stub);
		_noUserView.inflate();
		_noUserView.setVisibility(View.GONE);

		_haveUserView = (ViewStub) this
				.findViewById(R.id.my_home_add_device_have_user_view_stub);
		_haveUserView.inflate();
		_haveUserView.setVisibility(View.GONE);

	}

	/**
	 * 当前用户为空占位图
	 */
	private void ShowNoUserView() {
		_noUserView.setVisibility(View.VISIBLE);
		_haveUserView.setVisibility(View.GONE);
	}

	/**
	 * 当前用户不为空占位图
	 */
	private void ShowHaveUserView() {
		_noUserView.setVisibility(View.GONE);
		_haveUserView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The back icon is set on each start and cleared in onStop, so it is present only while
		// the screen is visible.
		_returnImage.setImageResource(R.drawable.icon_back);
	}

	/**
	 * 获取用户集合的信息
	 */
	private void getListDate() {
		AddDeviceAppUserRequest addDeviceAppUserRequest = new AddDeviceAppUserRequest();
		addDeviceAppUserRequest.set_requestPort(this);
		// _jsonArray is null when no ignored IMSI list was supplied.
		addDeviceAppUserRequest.start(_jsonArray);
	}

	
	/**
	 * 开始请求
	 */
	@Override
	public void onAddDeviceAppUserRequestPortStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	/**
	 * 请求成功
	 */
	@Override
	public void onAddDeviceAppUserRequestPortSucceed(
			ArrayList<AddDeviceAppUserMode> mode) {
		LoadingViewHelper.hideLoadingView();
		if (mode.size() == 0) {
			ShowNoUserView();
		} else {
			ShowHaveUserView();
			// _arrList is replaced only for a non-empty result; an empty one leaves the initial
			// empty list in place.
			_arrList = mode;
			_adapter = new MyHomeAddDeviceUserAdapter(_arrList,
					MyHomeAddDeviceUserActivity.this);
			_listView.setAdapter(_adapter);
		}
	}

	/**
	 * 请求失败
	 */
	@Override
	public void onAddDeviceAppUserRequestPortFailure() {
		LoadingViewHelper.hideLoadingView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		_returnImage.setImageDrawable(null);
		_returnImage.setBackgroundDrawable(null);
	}

	/**
	 * 字体的适配
	 */
	private void onFontChange() {

	}

	@Override
	public void onBindUserAndDeviceRequestPortStart() {

	}

	@Override
	public void onBindUserAndDeviceRequestPortSucceed(BindUserAndDeviceMode mode) {
		// When status is false, the server's errorInfo is shown and the list stays open for
		// another choice.
		if (mode.status) {
			Intent intent = new Intent(this,MyHomeUsersParticularsActivity.class);
			// The particulars screen opens for the deviceUserId returned by the bind, not for the
			// local userId.
			intent.putExtra("userId", mode.deviceUserId);
			startActivity(intent);
			Toast.makeText(MyHomeAddDeviceUserActivity.this, getResources().getString(R.string.add_succeed), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, mode.errorInfo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBindUserAndDeviceRequestPortFailure() {
		
	}

	@Override
	public void onYesButton() {
		dialogHelp.cancelDialog();
		// Yes keeps the copy-history setting; the stored row and tagName from the last tap are
		// then bound.
		shouldCopyData = CopyDataYesOrNo.COPY_DATA;
		DeviceAndUserBind(mode.id, tagName);
	}

	@Override
	public void onNoButton() {
		dialogHelp.cancelDialog();
		shouldCopyData = CopyDataYesOrNo.NO_COPY_DATA;
		DeviceAndUserBind(mode.id, tagName);
	}

	private void showDialog(){
		// This only shows the dialog; the bind happens later in onYesButton or onNoButton.
		dialogHelp.setDialog();
	}
	
	
}
