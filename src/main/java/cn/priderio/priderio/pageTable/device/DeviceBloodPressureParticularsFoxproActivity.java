/*
 * Shows one blood pressure device's details: its logo, IMSI and users in slots A and B. From here
 * the user can delete the device or open the add-user page. onCreate takes the device id from the
 * intent extras, starts the details request and wires the buttons. The request reports back
 * through the port callbacks of this activity, which fill _deviceMode and _userModelist and switch
 * the content and button view stubs. Deleting sends a separate request whose callbacks show a
 * toast and then close the page.
 */
package cn.priderio.priderio.pageTable.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.dervice.DeviceBloodPressureParticularFoxproAdapter;
import cn.priderio.priderio.consts.AppTokenConsts;
import cn.priderio.priderio.consts.DeleteMark;
import cn.priderio.priderio.consts.port.DeviceBloodPressureDeleteRequestPort;
import cn.priderio.priderio.consts.port.DeviceBloodPressureParticularsRequestPort;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.JSONDataGenerate;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.main.MainTabActivity;
import cn.priderio.priderio.mode.DeviceBloodPressureDeleteMode;
import cn.priderio.priderio.mode.DeviceBloodPressureParticularAllMode;
import cn.priderio.priderio.mode.DeviceBloodPressureParticularDeviceMode;
import cn.priderio.priderio.mode.DeviceBloodPressureParticularUserMode;
import cn.priderio.priderio.mode.FramilyMemberParticularsIntentMode;
import cn.priderio.priderio.mode.FramilyMemberParticularsMode;
import cn.priderio.priderio.mode.FramilyMemberParticularsServicesMode;
import cn.priderio.priderio.request.DeviceBloodPressureDeleteRequest;
import cn.priderio.priderio.request.DeviceBloodPressureParticularRequest;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

/**
 * foxpro-info页面
 *
 */
public class DeviceBloodPressureParticularsFoxproActivity extends Activity implements
        DeviceBloodPressureParticularsRequestPort, DeviceBloodPressureDeleteRequestPort {

    /**
     * The last successful details response; _deviceMode and _userModelist are taken from it and
     * later read by the add-user click and by freeTag.
     */
    private DeviceBloodPressureParticularAllMode _allMode;
    private DeviceBloodPressureParticularDeviceMode _deviceMode;
    private ArrayList<DeviceBloodPressureParticularUserMode> _userModelist;
    private ImageView _returnImage;
    private ImageView _heardImage;
    private TextView _deviceNumber;
    private ListView _listView;
    /**
     * Taken from the "deviceId" extra, or from "intentMode" when that is absent; both the details
     * request and both delete buttons use it.
     */
    private String _deviceId = null;
    private DeviceBloodPressureParticularFoxproAdapter _adapter;
    private Button _deleteUsersButton;
    private Button _onUserDeleteUserButton;
    private Button _addUsersButton;

    private ArrayList<String> arrayList;
    /**
     * The four stubs form two pairs toggled together: no-user/have-user content, and full/can-add
     * buttons; each Show method makes one of a pair visible and hides the other.
     */
    private ViewStub _noUserViewStub;
    private ViewStub _haveUserViewStub;
    private ViewStub _noUserButtonViewStub;
    private ViewStub _haveUserButtonViewStub;

    private String _deviceImsi;
    private String _imageUrl;
    private FramilyMemberParticularsMode _framilyMemberParticularsMode;
    private FramilyMemberParticularsIntentMode _intentMode;
    private FramilyMemberParticularsServicesMode _servicesMode;
    /**
     * When non-null, the back arrow and back key go to MainTabActivity and pass it on as "Succeed"
     * instead of simply returning.
     */
    private String succeedValues = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_blood_pressure_particulars_foxpro);
        GetGoogleTracker.Start(this, "getDeviceInfoView");
        ExitAllActivity.getInstance().addActivity(this);
        // The stubs are inflated and hidden here, before any request callback can toggle them.
        initializeViewStub();
        getIntent().getCharSequenceArrayListExtra("AddPressureSuccess");
        _deviceImsi = (String) getIntent().getCharSequenceExtra("AddDeviceSuccessDeviceImsi");

        succeedValues = (String) getIntent().getCharSequenceExtra("Succeed");

        _deviceId = (String) getIntent().getCharSequenceExtra("deviceId");
        _imageUrl = (String) getIntent().getCharSequenceExtra("imageUrl");

        // Falls back to the "intentMode" extra as a plain string.
        if (_deviceId == null) {
            _deviceId = (String) getIntent().getCharSequenceExtra("intentMode");
        }
        // The response arrives in onDeviceBloodPressureParticularsRequestSuccess or Failure, since
        // this activity registers itself as the request port.
        getRequestData();

        _returnImage = (ImageView) findViewById(R.id.device_blood_pressure_particulars_foxpro_return_iamge);
        _heardImage = (ImageView) findViewById(R.id.list_device_blood_pressure_particulars_foxpro_image);

        _deviceNumber = (TextView) findViewById(R.id.list_device_blood_pressure_particulars_foxpro_number);
        _listView = (ListView) findViewById(R.id.list_device_blood_pressure_particulars_foxpro_list);
        _deleteUsersButton = (Button) findViewById(R.id.list_device_blood_pressure_particulars_foxpro_delete_users);
        _addUsersButton = (Button) findViewById(R.id.list_device_blood_pressure_particulars_foxpro_add_users);
        _onUserDeleteUserButton = (Button) findViewById(R.id.list_device_blood_pressure_particulars_foxpro_delete_no_users);
        // Starts empty so the adapter and the add-user click have a list before the response; with
        // no users yet, the add click sends tag "A".
        _userModelist = new ArrayList<>();

        // Shows the IMSI handed over by the add-device flow until the response overwrites it with
        // _deviceMode.imis.
        if (_deviceImsi != null) {
            _deviceNumber.setText(_deviceImsi);
        }
        // 字体
        onFontChange();

        // This adapter over the empty list is replaced by a new one when the details arrive.
        _adapter = new DeviceBloodPressureParticularFoxproAdapter(_userModelist, this);
        _listView.setAdapter(_adapter);

        _onUserDeleteUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both delete buttons send a one-element JSON array holding only this device's id,
                // the one the details were requested for, so they work before or without a reply.
                String id = _deviceId;
                ArrayList<String> idList = new ArrayList<>();
                idList.add(id);
                JSONArray jsonArray = JSONDataGenerate.getStart(idList);
                getDeviceDeleteRequest(jsonArray);
            }
        });

        // 添加用户按钮监听
        _addUsersButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AppTokenConsts.isMyHome = true;
                Intent intent = new Intent(DeviceBloodPressureParticularsFoxproActivity.this,
                        DeviceAddUserDeviceActivity.class);

                // The device extras are only attached once a response has filled _deviceMode;
                // before that the add-user page receives only the tag.
                if (_deviceMode != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAMeasurements", _deviceMode.isAMeasurements);
                    bundle.putBoolean("isBMeasurements", _deviceMode.isBMeasurements);
                    intent.putExtras(bundle);
                    intent.putExtra("ignored_device_id", _deviceMode.id);
                    intent.putExtra("ignored_device_imsi", _deviceMode.imis);
                    intent.putExtra("fox_pro", "fox_pro");
                }
                // The free slot goes to the add-user page: with one user it is the other slot, with
                // none it is A. With two or more users no "tagName" extra is added.
                if (_userModelist.size() == 1) {
                    intent.putExtra("tagName", freeTag());
                } else if (_userModelist.size() == 0) {
                    intent.putExtra("tagName", "A");
                }
                startActivity(intent);
                // This page is finished, so leaving the add-user page does not return to this
                // instance.
                finish();
            }
        });

        // 删除设备按钮监听
        _deleteUsersButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String id = _deviceId;

                ArrayList<String> idList = new ArrayList<>();

                idList.add(id);
                JSONArray jsonArray = JSONDataGenerate.getStart(idList);
                getDeviceDeleteRequest(jsonArray);

            }
        });

        // 返回按钮监听
        _returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a "Succeed" extra the page just closes; otherwise MainTabActivity is
                // started with it first.
                if (succeedValues == null) {
                    finish();
                } else {
                    Intent intent = new Intent(DeviceBloodPressureParticularsFoxproActivity.this, MainTabActivity.class);
                    intent.putExtra("Succeed", succeedValues);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    /**
     * Builds a details request for _deviceId with this activity as its callback port.
     */
    private void getRequestData() {
        DeviceBloodPressureParticularRequest request = new DeviceBloodPressureParticularRequest();
        request.setRequestPort(this);
        request.start(_deviceId);
    }

    @Override
    public void onDeviceBloodPressureParticularsRequestStart() {
        LoadingViewHelper.showLoadingView(this);
    }

    @Override
    public void onDeviceBloodPressureParticularsRequestSuccess(DeviceBloodPressureParticularAllMode allMode) {
        LoadingViewHelper.hideLoadingView();
        if (allMode != null) {
            ShowHaveUserViewStub();
            _allMode = allMode;
            _deviceMode = _allMode.deviceMode;
            _userModelist = _allMode.userModeList;
            if (_userModelist != null) {
                if (_userModelist.size() == 1) {
                    ShowHaveUserButtonViewStub();
                    _addUsersButton.setText(getResources().getString(R.string.add_users) + " " + freeTag());
                } else if (_userModelist.size() == 0) {
                    ShowHaveUserButtonViewStub();
                    _addUsersButton.setText(getResources().getString(R.string.add_users) + " A");
                } else if (_userModelist.size() == 2) {
                    ShowNoUserButtonViewStub();
                }
            }
            //设置加载图片
            ImageLoader.getInstance().displayImage(_deviceMode.logoUrl, _heardImage);
            _deviceNumber.setText(_deviceMode.imis);
            // With two users tagged [B, A], the reverse gives [A, B], so slot A is listed first;
            // only the first tag is checked.
            if (_userModelist.size() > 1) {
                String tag = _userModelist.get(0).tag;
                if ("B".equals(tag)) {
                    Collections.reverse(_userModelist);
                }
            }
            _adapter = new DeviceBloodPressureParticularFoxproAdapter(_userModelist, this);
            _listView.setAdapter(_adapter);
            // Sets the button stub again: exactly two users shows the full state, any other count
            // the can-add state.
            judgeUser(_userModelist);
        } else {
            // The button stubs are left as they were.
            ShowNoUserViewStub();
        }
    }

    @Override
    public void onDeviceBloodPressureParticularsRequestFailure() {
        // On failure the page offers adding a user and shows the no-user content.
        LoadingViewHelper.hideLoadingView();
        ShowHaveUserButtonViewStub();
        ShowNoUserViewStub();
    }

    //删除设备
    public void getDeviceDeleteRequest(JSONArray jsonArray) {
        DeviceBloodPressureDeleteRequest request = new DeviceBloodPressureDeleteRequest();
        request.setRequestPort(this);
        request.start(jsonArray);
    }

    @Override
    public void onDeviceBloodPressureDeleteRequestStart() {
        LoadingViewHelper.showLoadingView(this);
    }

    @Override
    public void onDeviceBloodPressureDeleteRequestSuccess(
            DeviceBloodPressureDeleteMode deleteMode) {
        LoadingViewHelper.hideLoadingView();
        AppTokenConsts.isMyHome = true;
        if (deleteMode.status) {
            Toast.makeText(this, getResources().getString(R.string.delete_succeed), Toast.LENGTH_SHORT).show();
            DeleteMark.isDelete = true;
        } else {
            Toast.makeText(this, deleteMode.errorInfo, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void onDeviceBloodPressureDeleteRequestFailure() {
        LoadingViewHelper.hideLoadingView();
        Toast.makeText(this, getResources().getString(R.string.network_errors), Toast.LENGTH_SHORT).show();
    }

    // 初始化ViewStub
    private void initializeViewStub() {
        _noUserViewStub = (ViewStub) findViewById(R.id.device_blood_pressure_particulars_foxpro_no_user_view_stub);
        _noUserViewStub.inflate();
        _noUserViewStub.setVisibility(View.GONE);

        _haveUserViewStub = (ViewStub) findViewById(R.id.device_blood_pressure_particulars_foxpro_have_user_view_stub);
        _haveUserViewStub.inflate();
        _haveUserViewStub.setVisibility(View.GONE);

        _noUserButtonViewStub = (ViewStub) findViewById(R.id.device_foxpro_no_device_user_button_view_stub);
        _noUserButtonViewStub.inflate();
        _noUserButtonViewStub.setVisibility(View.GONE);

        _haveUserButtonViewStub = (ViewStub) findViewById(R.id.device_foxpro_have_device_user_button_view_stub);
        _haveUserButtonViewStub.inflate();
        _haveUserButtonViewStub.setVisibility(View.GONE);

    }

    // 显示用户为空的状态
    private void ShowNoUserViewStub() {
        _noUserViewStub.setVisibility(View.VISIBLE);
        _haveUserViewStub.setVisibility(View.GONE);
    }

    // 显示有用户时的状态
    private void ShowHaveUserViewStub() {
        _noUserViewStub.setVisibility(View.GONE);
        _haveUserViewStub.setVisibility(View.VISIBLE);
    }

    // The slot that the only user of the device leaves free.
    private String freeTag() {
        // Example: a single user tagged "A" leaves "B"; any other tag, including null, leaves "A".
        return "A".equals(_userModelist.get(0).tag) ? "B" : "A";
    }

    /**
     * Called after the adapter is rebuilt. A null list leaves the button stubs unchanged.
     */
    private void judgeUser(ArrayList<DeviceBloodPressureParticularUserMode> userModelist) {
        if (userModelist != null) {
            if (userModelist.size() == 2) {
                ShowNoUserButtonViewStub();
            } else {
                ShowHaveUserButtonViewStub();
            }
        }
    }

    // 显示用户已满（不可添加用户）时的按钮状态
    private void ShowNoUserButtonViewStub() {
        _noUserButtonViewStub.setVisibility(View.VISIBLE);
        _haveUserButtonViewStub.setVisibility(View.GONE);
    }

    // 显示可添加用户时的按钮状态
    private void ShowHaveUserButtonViewStub() {
        _noUserButtonViewStub.setVisibility(View.GONE);
        _haveUserButtonViewStub.setVisibility(View.VISIBLE);
    }

    // 字体
    private void onFontChange() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back press of a key repeat is handled. With succeedValues set,
        // MainTabActivity is started and the key is consumed without finishing this page.
        // Otherwise the page finishes and the key also goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (succeedValues != null) {
                Intent intent = new Intent(this, MainTabActivity.class);
                intent.putExtra("Succeed", succeedValues);
                startActivity(intent);
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
