/*
 * Lists the device types that can be added and opens the add flow for the chosen one. onCreate
 * binds the views and starts an AddDeviceListRequest with this activity as its port. The request
 * reports back through the start, success and failure callbacks, which drive the loading view and
 * the two inflated stubs. The list field both backs the adapter and resolves item clicks by
 * position. When the RegisterSucceed extra is present, the back image and the back key both open
 * the main tab page instead of simply finishing.
 */
package cn.priderio.priderio.pageTable.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.dervice.DeviceAddDeviceAdapter;
import cn.priderio.priderio.consts.port.AddDeviceListRequestPort;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.main.MainTabActivity;
import cn.priderio.priderio.mode.AddDeviceListMode;
import cn.priderio.priderio.request.AddDeviceListRequest;

import java.util.ArrayList;

/**
 * 添加设备页面
 */
public class DeviceAddDeviceActivity extends Activity implements AddDeviceListRequestPort {

	private ImageView _deviceReturnImageView;
	private ListView _listView;
	private ArrayList<AddDeviceListMode> _listArray;
	private ViewStub _noDeviceViewStub;
	private ViewStub _haveDeviceViewStub;
	/*临时判断是否注册或是登录进入页面*/
	private String registerSucceed;
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add);
		
		ExitAllActivity.getInstance().addActivity(this);
		GetGoogleTracker.Start(this, "addDeviceGetDeviceTypeListView");
		ExitAllActivity.getInstance().addActivity(this);
		
		initializeViewStub();
		
		registerSucceed = (String) getIntent().getCharSequenceExtra("RegisterSucceed");
		userId = (String) getIntent().getCharSequenceExtra("userId");
		// The list starts empty so the field is not null before the request returns; until an
		// adapter is set, the list view has no items to click.
		_listArray = new ArrayList<AddDeviceListMode>();
		
		_deviceReturnImageView = (ImageView) findViewById(R.id.device_return_image);
		_listView = (ListView) findViewById(R.id.device_add_listview);
		
		_deviceReturnImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(registerSucceed == null){
					finish();
				}else{
					Intent intent = new Intent(DeviceAddDeviceActivity.this, MainTabActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		
		// The request starts only after the stubs are inflated and the list view is bound, because
		// the callbacks use both.
		getListArraydata();
		onFontChange();		
		
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes _listArray, which the success callback sets to the same list
				// the adapter shows.
				AddDeviceListMode mode = _listArray.get(position);
				String urlString = mode.storeUrl;
				Intent intent = new Intent(DeviceAddDeviceActivity.this, DeviceAddBloodPressureActivity.class);
				intent.putExtra("addDeviceStoreUrl", urlString);
				intent.putExtra("DeviceTypeId", mode.id);
				intent.putExtra("userId", userId);
				startActivity(intent);
				// The page finishes after passing on the store URL, type id and userId, so it is
				// not left below the next page.
				finish();
			}
		});
		
	}


	private void getListArraydata() {
		AddDeviceListRequest request = new AddDeviceListRequest();
		request.setRequestPort(this);
		request.start();
	}

	@Override
	public void onAddDeviceListRequestPortStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	@Override
	public void onAddDeviceListRequestPortSuccess(
			ArrayList<AddDeviceListMode> listArray) {
		LoadingViewHelper.hideLoadingView();
		// An empty result shows the no-device stub; otherwise the have-device stub is shown with a
		// new adapter over the returned list.
		if(listArray.size() == 0){
			ShowNoDevice();
		}else{
			ShowHaveDevice();
			_listArray = listArray;
			DeviceAddDeviceAdapter adapter = new DeviceAddDeviceAdapter(_listArray, this);
			_listView.setAdapter(adapter);
		}
	}

	@Override
	public void onAddDeviceListRequestPortFailure() {
		// On failure only the loading view goes away, so both stubs stay hidden as
		// initializeViewStub left them and the list stays empty.
		LoadingViewHelper.hideLoadingView();
	}

	private void onFontChange() {
	}
	
	
	/*******
	 * method: initializeViewStub
	 * description: 初始化
	 *******/
	private void initializeViewStub() {
		_noDeviceViewStub = (ViewStub) findViewById(R.id.device_add_device_no_device_view_stub);
		_haveDeviceViewStub = (ViewStub) findViewById(R.id.device_add_device_have_device_view_stub);

		// Both stubs are inflated up front, so the show methods only toggle visibility and never
		// inflate.
		_noDeviceViewStub.inflate();
		_haveDeviceViewStub.inflate();
		
		// After inflate a ViewStub passes setVisibility on to the layout it inflated, so these
		// calls hide both views.
		_noDeviceViewStub.setVisibility(View.GONE);
		_haveDeviceViewStub.setVisibility(View.GONE);
		
	}
	
	/*******
	 * method: ShowNoDevice
	 * description: 显示没有设备的页面
	 *******/
	private void ShowNoDevice() {
		_noDeviceViewStub.setVisibility(View.VISIBLE);
		_haveDeviceViewStub.setVisibility(View.GONE);
	}
	
	/*******
	 * method: ShowHaveDevice
	 * description: 显示已有设备的页面
	 *******/
	private void ShowHaveDevice() {
		_noDeviceViewStub.setVisibility(View.GONE);
		_haveDeviceViewStub.setVisibility(View.VISIBLE);
	}
	

	/*监听返回键*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 acts on the first press only, so holding back does not repeat the
		// navigation. Returning true consumes the key so the default back handling does not also
		// run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// As the back image does, this path opens the main tab page and finishes this page.
			if(registerSucceed != null){
				Intent intent = new Intent(DeviceAddDeviceActivity.this, MainTabActivity.class);
				startActivity(intent);
				finish();
			}else{
				finish();
			} 
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
