/*
 * Shows the blood pressure devices that belong to the id passed in fragmentMode, and lets the user
 * select and delete them. The list comes from DeviceBloodPressureRequest, which reports back
 * through this activity's callbacks. The text of _editText acts as the screen's state, cycling
 * through Edit, Cancel and Delete. Items the adapter marks as selected collect their ids in
 * bloodPressureId, and those ids are sent to DeviceBloodPressureDeleteRequest. Every delete
 * response clears the selection and reloads the list.
 */
package cn.priderio.priderio.pageTable.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.dervice.DeviceBloodPressureParticularsAdapter;
import cn.priderio.priderio.consts.AppTokenConsts;
import cn.priderio.priderio.consts.DeleteMark;
import cn.priderio.priderio.consts.port.DeviceBloodPressureDeleteRequestPort;
import cn.priderio.priderio.consts.port.DeviceBloodPressureParticularsPort;
import cn.priderio.priderio.consts.port.DeviceBloodPressureRequestPort;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.JSONDataGenerate;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.mode.DeviceBloodPressureDeleteMode;
import cn.priderio.priderio.mode.DeviceBloodPressureMode;
import cn.priderio.priderio.mode.DeviceFragmentMode;
import cn.priderio.priderio.request.DeviceBloodPressureDeleteRequest;
import cn.priderio.priderio.request.DeviceBloodPressureRequest;

import java.util.ArrayList;

import org.json.JSONArray;

public class DeviceBloodPressureParticularsActivity extends Activity implements DeviceBloodPressureRequestPort, DeviceBloodPressureParticularsPort,
		DeviceBloodPressureDeleteRequestPort {
	/** 血壓器具傳值 **/
	private DeviceFragmentMode fragmentMode;
	/**
	 * Holds the rows for the list. It is cleared and refilled in place, so each adapter built over
	 * it sees the new data after notifyDataSetChanged.
	 */
	private ArrayList<DeviceBloodPressureMode> _arrayList;
	private ListView _listView;

	private ImageView _returnImage;
	private DeviceBloodPressureParticularsAdapter _deDeviceBloodPressureParticularsAdapter;
	/** 设备界面没有数据时让view隐藏与显示 **/
	private ViewStub _noDeviceView;
	private ViewStub _haveDeviceView;
	/** 编辑按钮 **/
	private TextView _editText;
	/** 刪除的id陣列 **/
	private ArrayList<String> bloodPressureId;
	/** 判斷是否需要選擇狀態 **/
	private boolean _judgeSelectBoolean = false;
	private String registerSucceed;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_blood_pressure_particulars);
		GetGoogleTracker.Start(this, "getDeviceListByTypeView");
		ExitAllActivity.getInstance().addActivity(this);
		initializeViewStub();
		fragmentMode = (DeviceFragmentMode) getIntent().getSerializableExtra("fragmentMode");
		// This value is stored in a field, but nothing in this class reads it.
		registerSucceed = (String) getIntent().getCharSequenceExtra("RegisterSucceed");
		getArrayListData(fragmentMode.id);
		_arrayList = new ArrayList<DeviceBloodPressureMode>();
		bloodPressureId = new ArrayList<String>();
		_listView = (ListView) findViewById(R.id.device_blood_pressure_particulars_list);
		_returnImage = (ImageView) findViewById(R.id.device_blood_pressure_particulars_return_iamge);
		_editText = (TextView) findViewById(R.id.device_blood_perssure_particulars_edit_text);
		onFontChange();
		_deDeviceBloodPressureParticularsAdapter = new DeviceBloodPressureParticularsAdapter(_arrayList, DeviceBloodPressureParticularsActivity.this,
				_judgeSelectBoolean);
		_listView.setAdapter(_deDeviceBloodPressureParticularsAdapter);
		_returnImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DeviceBloodPressureMode pressureMode = _arrayList.get(position);
				String deviceId = pressureMode.id;
				String imageUrl = pressureMode.logoUrl;

				Intent intent = new Intent(DeviceBloodPressureParticularsActivity.this, DeviceBloodPressureParticularsFoxproActivity.class);
				intent.putExtra("deviceId", deviceId);
				intent.putExtra("imageUrl", imageUrl);
				startActivity(intent);
			}
		});
		_editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's current label decides the action. For example, tapping Edit
				// switches the text to Cancel and turns selection on. Selecting a row then changes
				// the text to Delete, and the next tap sends the delete request.
				if (getResources().getString(R.string.edit).equals(_editText.getText().toString())) {
					_judgeSelectBoolean = true;
					// The selection flag reaches the adapter only through its constructor, so
					// changing modes means building a new adapter and setting it on the list
					// again. Only these rebuilt adapters receive this activity as their
					// particulars port.
					_deDeviceBloodPressureParticularsAdapter = new DeviceBloodPressureParticularsAdapter(_arrayList, DeviceBloodPressureParticularsActivity.this,
							_judgeSelectBoolean);
					_deDeviceBloodPressureParticularsAdapter.set_particularsPort(DeviceBloodPressureParticularsActivity.this);
					_listView.setAdapter(_deDeviceBloodPressureParticularsAdapter);
					_editText.setText(getResources().getString(R.string.cancel_message));
				} else if (getResources().getString(R.string.cancel_message).equals(_editText.getText().toString())) {
					_judgeSelectBoolean = false;
					_deDeviceBloodPressureParticularsAdapter = new DeviceBloodPressureParticularsAdapter(_arrayList, DeviceBloodPressureParticularsActivity.this,
							_judgeSelectBoolean);
					_deDeviceBloodPressureParticularsAdapter.set_particularsPort(DeviceBloodPressureParticularsActivity.this);
					_listView.setAdapter(_deDeviceBloodPressureParticularsAdapter);
					_editText.setText(getResources().getString(R.string.edit));
				} else if (getResources().getString(R.string.delete_message).equals(_editText.getText().toString())) {
					// The collected ids are turned into a JSONArray by JSONDataGenerate.getStart,
					// and that array is what the delete request receives.
					JSONArray jsonArray = JSONDataGenerate.getStart(bloodPressureId);
					getDeleteDataRequest(jsonArray);
				}
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads only when some other code has set DeleteMark.isDelete. The flag is then reset,
		// so the reload happens once per set.
		if (DeleteMark.isDelete) {
			getArrayListData(fragmentMode.id);
		}
		DeleteMark.isDelete = false;
	}

	private void onFontChange() {
	}

	/** 发送网络请求 **/
	private void getArrayListData(String id) {
		DeviceBloodPressureRequest _request = new DeviceBloodPressureRequest();
		_request.setRequestPort(this);
		_request.start(id);
	}

	private void initializeViewStub() {
		_noDeviceView = (ViewStub) findViewById(R.id.device_blood_pressure_particulars_no_device_view_stub);
		_haveDeviceView = (ViewStub) findViewById(R.id.device_blood_pressure_particulars_have_device_view_stub);
		// Both stubs are inflated up front. After that, setVisibility on a ViewStub applies to its
		// inflated view, so the show methods only need to toggle visibility.
		_noDeviceView.inflate();
		_haveDeviceView.inflate();
		_noDeviceView.setVisibility(View.GONE);
		_haveDeviceView.setVisibility(View.VISIBLE);
	}

	private void ShowNoDeviceView() {
		_noDeviceView.setVisibility(View.VISIBLE);
		_haveDeviceView.setVisibility(View.GONE);
	}

	private void ShowHaveDeviceView() {
		_noDeviceView.setVisibility(View.GONE);
		_haveDeviceView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDeviceBloodPressureRequestStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	/** 數據返抱回來 **/
	@Override
	public void onDeviceBloodPressureRequestSuccess(ArrayList<DeviceBloodPressureMode> _fragmentModes) {
		LoadingViewHelper.hideLoadingView();
		// An empty result does not show the no-device view. It sets DeleteMark.isDeleteFragment
		// and closes the screen.
		if (_fragmentModes.size() == 0) {
			DeleteMark.isDeleteFragment = true;
			finish();
		} else {
			ShowHaveDeviceView();
			_arrayList.clear();
			_arrayList.addAll(_fragmentModes);
			_deDeviceBloodPressureParticularsAdapter.notifyDataSetChanged();
		}
	}

	/** 数据返回失败 **/
	@Override
	public void onDeviceBloodPressureRequestFailure() {
		LoadingViewHelper.hideLoadingView();
	}

	/** 單獨的item選中時 **/
	@Override
	public void onDeviceBloodPressureParticularsAdd(String id) {
		// Each selection adds its id and turns the button into Delete, so the next tap on it
		// starts a delete.
		bloodPressureId.add(id);
		_editText.setText(getResources().getString(R.string.delete_message));

	}

	/** 單獨的item取消選中時 **/
	@Override
	public void onDeviceBloodPressureParticularsRemove(String id) {
		for (int i = 0; i < bloodPressureId.size(); i++) {
			if (bloodPressureId.get(i) == id) {
				bloodPressureId.remove(i);
			}
		}
		// When the last id is removed, the button falls back to Cancel, so a tap leaves selection
		// mode instead of sending an empty delete.
		if (bloodPressureId.size() == 0) {
			_editText.setText(getResources().getString(R.string.cancel_message));
		}

	}

	/** 进行刪除在网络请求 **/
	public void getDeleteDataRequest(JSONArray jsonArray) {
		DeviceBloodPressureDeleteRequest _request = new DeviceBloodPressureDeleteRequest();
		_request.setRequestPort(this);
		_request.start(jsonArray);
	}

	@Override
	public void onDeviceBloodPressureDeleteRequestStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	@Override
	public void onDeviceBloodPressureDeleteRequestSuccess(DeviceBloodPressureDeleteMode mode) {
		LoadingViewHelper.hideLoadingView();
		// The button is reset to Cancel before the status is checked. On failure it stays that
		// way, with the adapter still in selection mode.
		_editText.setText(getResources().getString(R.string.cancel_message));
		String _errorMessage = mode.errorInfo;
		boolean _backState = mode.status;
		// This flag is raised on every delete response, whether or not the server reports success.
		AppTokenConsts.isMyHome = true;
		// On success, the screen returns to normal mode with a fresh non-selecting adapter and the
		// Edit label. Otherwise the server's errorInfo is shown as a toast.
		if (_backState) {
			Toast.makeText(this, getResources().getString(R.string.delete_succeed), Toast.LENGTH_SHORT).show();
			/** 當刪除成功後進行初始化 **/
			_judgeSelectBoolean = false;
			_deDeviceBloodPressureParticularsAdapter = new DeviceBloodPressureParticularsAdapter(_arrayList, DeviceBloodPressureParticularsActivity.this,
					_judgeSelectBoolean);
			_deDeviceBloodPressureParticularsAdapter.set_particularsPort(DeviceBloodPressureParticularsActivity.this);
			_listView.setAdapter(_deDeviceBloodPressureParticularsAdapter);
			_editText.setText(getResources().getString(R.string.edit));
		} else {
			Toast.makeText(this, _errorMessage, Toast.LENGTH_SHORT).show();
		}
		// Both branches clear the selected ids and the rows, then fetch again. The list stays
		// empty until onDeviceBloodPressureRequestSuccess refills it, and an empty reply closes
		// the screen.
		bloodPressureId.clear();
		_arrayList.clear();
		_deDeviceBloodPressureParticularsAdapter.notifyDataSetChanged();
		getArrayListData(fragmentMode.id);
	}

	@Override
	public void onDeviceBloodPressureDeleteRequestFailure() {
		LoadingViewHelper.hideLoadingView();
		// The rows and adapter are left as they are, but the ids are cleared and the label becomes
		// Cancel. The next tap therefore leaves selection mode rather than repeating the delete.
		_editText.setText(getResources().getString(R.string.cancel_message));
		bloodPressureId.clear();
		/** 删除失败Toast **/
		Toast.makeText(this, getResources().getString(R.string.delete_failure), Toast.LENGTH_SHORT).show();
	}

}
