/*
 * Shows and edits the details of one family member and the devices tied to that member. onCreate
 * reads ids from the intent, inflates both list stubs hidden and starts
 * FramilyMemberParticularsRequest; its success callback fills the header, the four text fields and
 * the device list. A field stays read-only until it is tapped; a tap refills the first empty field
 * from the loaded values, unlocks only the tapped field and marks the screen changed. Leaving by
 * the return icon or the Back key saves through updateUsersData, which sends one update per listed
 * device (or one when there are none), then opens a screen chosen by the fox and fox_pro extras.
 * Tapping the avatar opens a camera or gallery sheet; onActivityResult crops the picture and
 * passes its bytes to UploadHelper, whose callbacks drive the progress view and, on success, save
 * the new header URL at once.
 */
package cn.priderio.priderio.pageTable.myHome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.myHome.MyHomeUsersParticularsServicesAdapter;
import cn.priderio.priderio.consts.AppTokenConsts;
import cn.priderio.priderio.consts.MyHomeUserParticularsListConsts;
import cn.priderio.priderio.consts.port.FramilyMemberParticularsPort;
import cn.priderio.priderio.consts.port.FramilyMemberParticularsUpdatePort;
import cn.priderio.priderio.consts.port.MyHomeUsersParticularsServiceAdapterPort;
import cn.priderio.priderio.help.BitMapHelper;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.help.RandomHelper;
import cn.priderio.priderio.help.UploadImage;
import cn.priderio.priderio.help.updatedialog.ProgressingView;
import cn.priderio.priderio.help.upload.IUploadDelegate;
import cn.priderio.priderio.help.upload.UploadHelper;
import cn.priderio.priderio.mode.FramilyMemberParticularsAllMode;
import cn.priderio.priderio.mode.FramilyMemberParticularsMode;
import cn.priderio.priderio.mode.FramilyMemberParticularsServicesMode;
import cn.priderio.priderio.mode.MyInfoUpdateMode;
import cn.priderio.priderio.pageTable.device.DeviceBloodPressureParticularsFoxproActivity;
import cn.priderio.priderio.request.FramilyMemberParticularsRequest;
import cn.priderio.priderio.request.FramilyMemberParticularsUpdateRequest;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own callback target for the details request, the update request, the device list's
 * row taps and the avatar upload, so every result comes back into methods of this activity.
 */
public class MyHomeUsersParticularsActivity extends Activity implements FramilyMemberParticularsPort, FramilyMemberParticularsUpdatePort, MyHomeUsersParticularsServiceAdapterPort, IUploadDelegate {
    private TextView _headNameText;
    private ListView _listViewService;
    private EditText _nameText;
    private EditText _telNumberText;
    private EditText _urgencyNameText;
    private EditText _urgencyTelNumberText;
    private ViewStub _noDeviceViewStub;
    private ViewStub _haveDeviceViewStub;
    private ImageView _returnImage;
    private ImageView _headImage;
    private RelativeLayout _reRelativeLayout;
    private Button _addDeviceButton;
    /**
     * Clear-text icons, one per field; at most one is visible at a time, beside the field that was
     * tapped last.
     */
    private ImageView _deleteTextImageName;
    private ImageView _deleteTextImageTel;
    private ImageView _deleteTextImageUrName;
    private ImageView _deleteTextImageUrTel;

    /**
     * Whole response of the details request; assigned only in the success callback.
     */
    private FramilyMemberParticularsAllMode _allMode;
    /**
     * Devices of this member, one list row each; empty until the response arrives, and it stays
     * empty if the request fails.
     */
    private ArrayList<FramilyMemberParticularsServicesMode> _serviceList;
    /**
     * Loaded member values; null until the success callback runs, and the saves, the field refills
     * and the chart launch all read it.
     */
    private FramilyMemberParticularsMode _particularsMode;
    private MyHomeUsersParticularsServicesAdapter _myHomeUsersParticularsServicesAdapter;

    private String _deviceTransmit;
    /**
     * When this extra is present, leaving only finishes this activity instead of opening another
     * screen.
     */
    private String _fox;
    /**
     * Present when the screen was opened for a fox pro device; with _fox absent, leaving then
     * opens the fox pro details screen for deviceId.
     */
    private String foxSign;//fox pro
    private String deviceId;//fox pro

    /**
     * Photo source sheet; a new one is built each time the avatar is tapped.
     */
    private PopupWindow _actionSheet = null;
    private File _currentPhotoFile = null;
    /**
     * Replaced with each new sheet; onActivityResult crops through it, so it is always the
     * instance from the sheet opened last.
     */
    private UploadImage _upload;
    private ProgressingView _progressView = null;
    /**
     * Member id from the userId extra, or from FoxproDeviceId when that is absent; used to load
     * the member and as deviceUserId in the save after an upload.
     */
    private String userId = null;
    /**
     * Header URL sent with every save; taken from the loaded values and replaced after a
     * successful upload, so a new avatar is kept by the later save on leaving.
     */
    private String _savedHeaderUrl = "";
    /**
     * Set by any tap on a field or clear icon, even when no text is edited; together with isSelect
     * it decides whether leaving saves.
     */
    private boolean _dateChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home_users_particulars);

        ExitAllActivity.getInstance().addActivity(this);
        GetGoogleTracker.Start(this, "deviceUserDetailView");
        // No service switch has been tapped on this screen yet.
        MyHomeUserParticularsListConsts.isSelect = false;

        // Each extra is null when the caller did not put it, and the null checks on these fields
        // below rely on that.
        userId = (String) getIntent().getCharSequenceExtra("userId");
        deviceId = (String) getIntent().getCharSequenceExtra("deviceId");
        _fox = (String) getIntent().getCharSequenceExtra("fox");
        _deviceTransmit = (String) getIntent().getCharSequenceExtra("Succeed");
        foxSign = (String) getIntent().getCharSequenceExtra("fox_pro");
        if (userId == null) {
            userId = (String) getIntent().getCharSequenceExtra("FoxproDeviceId");
        }

        // Runs before the details request so that both stubs exist by the time the success
        // callback shows one of them.
        initializeViewStub();

        _addDeviceButton = (Button) findViewById(R.id.my_home_users_particulars_add_device_button);
        _listViewService = (ListView) findViewById(R.id.my_home_users_particulars_mating_service);
        _headNameText = (TextView) findViewById(R.id.my_home_user_particulars_name);
        _returnImage = (ImageView) findViewById(R.id.my_home_user_particulars_return_iamge);
        _headImage = (ImageView) findViewById(R.id.my_home_users_particulars_head_image);
        _nameText = (EditText) findViewById(R.id.my_home_users_particulars_name_text);
        _telNumberText = (EditText) findViewById(R.id.my_home_users_particulars_tel_number_text);
        _urgencyNameText = (EditText) findViewById(R.id.my_home_users_particulars_urgency_name_text);
        _urgencyTelNumberText = (EditText) findViewById(R.id.my_home_users_particulars_urgency_tel_number_text);
        _deleteTextImageName = (ImageView) findViewById(R.id.my_home_users_particulars_basic_delete_text_image_name);
        _deleteTextImageTel = (ImageView) findViewById(R.id.my_home_users_particulars_basic_delete_text_image_tel);
        _deleteTextImageUrName = (ImageView) findViewById(R.id.my_home_users_particulars_basic_delete_text_image_ur_name);
        _deleteTextImageUrTel = (ImageView) findViewById(R.id.my_home_users_particulars_basic_delete_text_image_ur_tel);
        _reRelativeLayout = (RelativeLayout) findViewById(R.id.person_relativeLayout);

        // Fields start read-only with no clear icon showing; a tap on a field unlocks that field
        // alone.
        removeImageClick();
        removeEditTextClick();
        // The progress view must exist before any upload callback uses it.
        initProgressView();

        //创建ArrayList值,并赋值;
        _serviceList = new ArrayList<FramilyMemberParticularsServicesMode>();
        // Starts the details request; the views are filled in FramilyMemberParticularsSuccess, not
        // here.
        getArrayListData(userId);
        onFontChange();

        // _particularsMode is set only by the success callback, so unless that has already run the
        // placeholder shows here and getControlData puts in the real image later.
        if (_particularsMode != null) {
            ImageLoader.getInstance().displayImage(_particularsMode.headerImgUrl, _headImage);
        } else {
            _headImage.setImageResource(R.drawable.header_background);
        }

        _reRelativeLayout.setBackgroundResource(R.drawable.person_back);
        _deleteTextImageName.setImageResource(R.drawable.delete_text);
        _deleteTextImageTel.setImageResource(R.drawable.delete_text);
        _deleteTextImageUrName.setImageResource(R.drawable.delete_text);
        _deleteTextImageUrTel.setImageResource(R.drawable.delete_text);
        _returnImage.setImageResource(R.drawable.icon_back);

        _addDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the IMSI of each listed device so the add-device screen can leave them
                // out; with no devices loaded the extra is an empty list.
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < _serviceList.size(); i++) {
                    FramilyMemberParticularsServicesMode mode = _serviceList.get(i);
                    arrayList.add(mode.imsi);
                }

                AppTokenConsts.isMyHome = true;

                Intent intent = new Intent(MyHomeUsersParticularsActivity.this, MyHomeAddDeviceUserActivity.class);
                intent.putExtra("userId", userId);
                intent.putStringArrayListExtra("ignored_imsi_list", arrayList);
                startActivity(intent);
                // Finishes without the save that the return icon and the Back key make.
                finish();
            }
        });

        _returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A change is either a tap on a field or clear icon here, or isSelect, the shared
                // flag that onCreate resets.
                boolean hasChanges = false;
                if (_dateChange) {
                    hasChanges = true;
                } else if (MyHomeUserParticularsListConsts.isSelect) {
                    hasChanges = true;
                }


                // Saves only once the details have loaded, because _particularsMode is only
                // assigned by the success callback.
                if (hasChanges && _particularsMode != null) {
                    // A fresh model carries the current text and _savedHeaderUrl and keeps the
                    // loaded deviceUserId, so the update goes to the same member.
                    FramilyMemberParticularsMode framilyMemberParticularsMode = new FramilyMemberParticularsMode();

                    // The device and its alert switch are filled in by updateUsersData, once for
                    // each device.
                    framilyMemberParticularsMode.name = _nameText.getText().toString();
                    framilyMemberParticularsMode.telNumber = _telNumberText.getText().toString();
                    framilyMemberParticularsMode.emergencyContactor = _urgencyNameText.getText().toString();
                    framilyMemberParticularsMode.emergencyTelnumber = _urgencyTelNumberText.getText().toString();
                    framilyMemberParticularsMode.headerImgUrl = _savedHeaderUrl;
                    framilyMemberParticularsMode.deviceUserId = _particularsMode.deviceUserId;

                    updateUsersData(framilyMemberParticularsMode);
                    finish();
                }

                // Back target: with neither fox nor fox_pro the family member list opens; with
                // fox_pro only, the fox pro details screen for deviceId opens; with fox set, this
                // activity just finishes.
                if (_fox == null) {
                    if (foxSign == null) {
                        Intent intent = new Intent(MyHomeUsersParticularsActivity.this, MyHomeFamilyMemberActivity.class);
                        startActivity(intent);
                        finish();
                    } else {//fox pro
                        Intent intent = new Intent(MyHomeUsersParticularsActivity.this, DeviceBloodPressureParticularsFoxproActivity.class);
                        intent.putExtra("deviceId", deviceId);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        // Each clear icon empties its field and counts as a change; a later field tap can refill
        // the emptied field through editTextValuesJudge.
        _deleteTextImageName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dateChange = true;
                _nameText.setText("");
            }
        });
        _deleteTextImageTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dateChange = true;
                _telNumberText.setText("");
            }
        });
        _deleteTextImageUrName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dateChange = true;
                _urgencyNameText.setText("");
            }
        });
        _deleteTextImageUrTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dateChange = true;
                _urgencyTelNumberText.setText("");
            }
        });

        _nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Refills an empty field before switching, then shows only the name field's clear
                // icon and makes only the name field editable; the other three handlers do the
                // same for their own field.
                editTextValuesJudge();

                _dateChange = true;
                _deleteTextImageTel.setVisibility(View.GONE);
                _deleteTextImageName.setVisibility(View.VISIBLE);
                _deleteTextImageUrName.setVisibility(View.GONE);
                _deleteTextImageUrTel.setVisibility(View.GONE);
                _nameText.setFocusable(true);
                _nameText.setFocusableInTouchMode(true);
                _telNumberText.setFocusableInTouchMode(false);
                _telNumberText.setFocusable(false);
                _urgencyNameText.setFocusable(false);
                _urgencyNameText.setFocusableInTouchMode(false);
                _urgencyTelNumberText.setFocusable(false);
                _urgencyTelNumberText.setFocusableInTouchMode(false);
            }
        });

        _telNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextValuesJudge();
                _dateChange = true;
                _deleteTextImageTel.setVisibility(View.VISIBLE);
                _deleteTextImageName.setVisibility(View.GONE);
                _deleteTextImageUrName.setVisibility(View.GONE);
                _deleteTextImageUrTel.setVisibility(View.GONE);
                _nameText.setFocusable(false);
                _nameText.setFocusableInTouchMode(false);
                _telNumberText.setFocusableInTouchMode(true);
                _telNumberText.setFocusable(true);
                _urgencyNameText.setFocusable(false);
                _urgencyNameText.setFocusableInTouchMode(false);
                _urgencyTelNumberText.setFocusable(false);
                _urgencyTelNumberText.setFocusableInTouchMode(false);

            }
        });

        _urgencyNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextValuesJudge();
                _dateChange = true;
                _deleteTextImageTel.setVisibility(View.GONE);
                _deleteTextImageName.setVisibility(View.GONE);
                _deleteTextImageUrName.setVisibility(View.VISIBLE);
                _deleteTextImageUrTel.setVisibility(View.GONE);
                _nameText.setFocusable(false);
                _nameText.setFocusableInTouchMode(false);
                _telNumberText.setFocusableInTouchMode(false);
                _telNumberText.setFocusable(false);
                _urgencyNameText.setFocusable(true);
                _urgencyNameText.setFocusableInTouchMode(true);
                _urgencyTelNumberText.setFocusable(false);
                _urgencyTelNumberText.setFocusableInTouchMode(false);
            }
        });

        _urgencyTelNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextValuesJudge();
                _dateChange = true;
                _deleteTextImageTel.setVisibility(View.GONE);
                _deleteTextImageName.setVisibility(View.GONE);
                _deleteTextImageUrName.setVisibility(View.GONE);
                _deleteTextImageUrTel.setVisibility(View.VISIBLE);
                _nameText.setFocusable(false);
                _nameText.setFocusableInTouchMode(false);
                _telNumberText.setFocusableInTouchMode(false);
                _telNumberText.setFocusable(false);
                _urgencyNameText.setFocusable(false);
                _urgencyNameText.setFocusableInTouchMode(false);
                _urgencyTelNumberText.setFocusable(true);
                _urgencyTelNumberText.setFocusableInTouchMode(true);
            }
        });

        // A tap on the avatar opens the photo source sheet.
        _headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivitySheet();
            }
        });
    }

    /**
     * Builds a new bottom sheet from template_popupwindow on every call, with camera, gallery and
     * cancel buttons, each of which first dismisses the sheet.
     */
    private void showActivitySheet() {
        // onActivityResult later crops through this same instance.
        _upload = new UploadImage();

        View mainView = LayoutInflater.from(this).inflate(R.layout.template_popupwindow, null);
        TextView titleText = (TextView) mainView.findViewById(R.id.template_title_name_text);
        Button itemTakeFromCamera = (Button) mainView.findViewById(R.id.templatePhotograph);
        itemTakeFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _actionSheet.dismiss();

                _upload.photograph(MyHomeUsersParticularsActivity.this);
            }
        });

        Button itemGetFromGallery = (Button) mainView.findViewById(R.id.templatePhoto);
        itemGetFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _actionSheet.dismiss();
                _upload.photoAlbum(MyHomeUsersParticularsActivity.this);

            }
        });
        Button actionSheetCancelButton = (Button) mainView.findViewById(R.id.templateUndo);
        actionSheetCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _actionSheet.dismiss();
            }
        });

        _actionSheet = new PopupWindow(this);
        // A background drawable lets an outside touch dismiss the PopupWindow on older Android
        // releases, together with the outside-touchable flag below.
        _actionSheet.setBackgroundDrawable(new BitmapDrawable());
        _actionSheet.setFocusable(true);
        _actionSheet.setTouchable(true);
        _actionSheet.setOutsideTouchable(true);

        _actionSheet.setContentView(mainView);
        _actionSheet.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        _actionSheet.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        _actionSheet.setAnimationStyle(R.style.actionSheetBottomStyle);
        // Anchored to the content root at the bottom edge with no offset, spanning the full width.
        _actionSheet.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

        //刷新状态
        _actionSheet.update();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than Activity.RESULT_CANCELED is handled.
        if (resultCode != Activity.RESULT_CANCELED) {
            // 1: photo taken with the camera
            if (requestCode == 1) {
                // 设置文件保存路径这里放在跟目录下
                File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                // Code 1 is checked outside the data test because the picture is read back from
                // temp.jpg at the storage root, and a camera result intent can be null.
                _upload.startPhotoZoom(Uri.fromFile(picture), this);
            }
            if (data != null) {
                // 2: picture picked from the gallery
                if (requestCode == 2) {
                    // The gallery returns the chosen picture's Uri in the intent, and cropping
                    // starts from that Uri.
                    _upload.startPhotoZoom(data.getData(), this);
                }
                // 3: cropped picture
                if (requestCode == 3) {

                    Bundle extras = data.getExtras();

                    // With no extras nothing is uploaded and the avatar stays as it was.
                    if (extras != null) {
                        // The cropped bitmap comes back in the extras under the key data.
                        Bitmap photo = extras.getParcelable("data");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                        photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);

                        // The bytes that are uploaded come from BitMapHelper.bitMapToBytes, not
                        // from the JPEG written into stream above.
                        byte[] byteArray = BitMapHelper.bitMapToBytes(photo);

                        sendUploadRequest(byteArray);
                    }
                }
            }
        }
    }

    /**
     * Inflates both stubs at once and hides them; a ViewStub passes setVisibility on to its
     * inflated layout, so the two show methods below can switch them through the stub references.
     * Neither shows until the details arrive.
     */
    private void initializeViewStub() {
        // /////////////////////////空列表的ViewStub
        _noDeviceViewStub = (ViewStub) findViewById(R.id.my_home_users_particulars_no_device_view_stub);
        _noDeviceViewStub.inflate();
        _noDeviceViewStub.setVisibility(View.GONE);
        // /////////////////////////有列表的ViewStub
        _haveDeviceViewStub = (ViewStub) findViewById(R.id.my_home_users_particulars_have_device_view_stub);
        _haveDeviceViewStub.inflate();
        _haveDeviceViewStub.setVisibility(View.GONE);
    }

    /**
     * After either method exactly one of the two layouts is visible.
     */
    private void ShowNoViewStub() {
        _noDeviceViewStub.setVisibility(View.VISIBLE);
        _haveDeviceViewStub.setVisibility(View.GONE);
    }

    private void ShowHaveViewStub() {
        _noDeviceViewStub.setVisibility(View.GONE);
        _haveDeviceViewStub.setVisibility(View.VISIBLE);
    }

    //得到列表数据并赋值;
    private void getArrayListData(String userId) {
        // Resets the list, so until the response arrives the add-device button passes an empty
        // ignore list.
        _serviceList = new ArrayList<FramilyMemberParticularsServicesMode>();

        FramilyMemberParticularsRequest request = new FramilyMemberParticularsRequest();
        // This activity receives the start, success and failure callbacks.
        request.setFramilyMemberParticularsPort(this);
        request.getStart(userId);
    }

    @Override
    public void FramilyMemberParticularsStart() {
        // The loading view stays up until the success or failure callback hides it.
        LoadingViewHelper.showLoadingView(this);
    }

    @Override
    public void FramilyMemberParticularsSuccess(FramilyMemberParticularsAllMode values) {
        LoadingViewHelper.hideLoadingView();
        _allMode = values;
        // The response's list replaces the local one, so the adapter, the chart launch and
        // updateUsersData all index the same devices.
        _serviceList = _allMode.arrayListServices;
        _particularsMode = _allMode.framilyMemberParticularsMode;

        // An empty list shows the no-device layout and sets no adapter; otherwise the list layout
        // shows, and the adapter reports row taps back through setAdapterPort.
        if (_serviceList.size() == 0) {
            ShowNoViewStub();
        } else {
            ShowHaveViewStub();
            _myHomeUsersParticularsServicesAdapter = new MyHomeUsersParticularsServicesAdapter(_serviceList, this);
            _myHomeUsersParticularsServicesAdapter.setAdapterPort(this);
            _listViewService.setAdapter(_myHomeUsersParticularsServicesAdapter);
        }

        // Runs in both branches, so the fields are filled even when there are no devices.
        getControlData(_particularsMode);
    }

    @Override
    public void FramilyMemberParticularsFailure() {
        // After a failure _particularsMode stays null, so the fields stay empty, refills do
        // nothing and leaving saves nothing.
        LoadingViewHelper.hideLoadingView();
    }

    /**
     * Copies the loaded values into the header title, the avatar and the four fields. A null
     * header URL shows the placeholder and also leaves _savedHeaderUrl null, and later saves send
     * it that way.
     */
    private void getControlData(FramilyMemberParticularsMode values) {
        _headNameText.setText(values.name);

        if (values.headerImgUrl == null) {
            _headImage.setImageResource(R.drawable.header_background);
        } else {
            ImageLoader.getInstance().displayImage(values.headerImgUrl, _headImage);
        }

        _savedHeaderUrl = values.headerImgUrl;
        _nameText.setText(values.name);
        _telNumberText.setText(values.telNumber);
        _urgencyNameText.setText(values.emergencyContactor);
        _urgencyTelNumberText.setText(values.emergencyTelnumber);

    }

    /**
     * Sends the values once for each device, with that device's own alert switch; with no device,
     * once without one.
     */
    private void updateUsersData(FramilyMemberParticularsMode values) {
        // The i == 0 test forces one pass when the list is empty. Example: with 0 devices one
        // request goes out without deviceId or isCallingEnabled being set; with 2 devices,
        // requests go out for device 0 and then device 1.
        for (int i = 0; i == 0 || i < _serviceList.size(); i++) {
            // Guards the forced pass, where there is no index 0.
            if (i < _serviceList.size()) {
                // The same values object is reused, and each pass overwrites deviceId and
                // isCallingEnabled before its request starts.
                values.deviceId = _serviceList.get(i).deviceId;
                // The switch state is read from the first entry of that device's userServiceList.
                values.isCallingEnabled = _serviceList.get(i).userServiceList.get(0).isServiceEnabled;
            }
            // Each pass starts its own request, so the loading view and a result toast appear once
            // per request.
            FramilyMemberParticularsUpdateRequest request = new FramilyMemberParticularsUpdateRequest();
            request.setUpdatePort(this);
            request.getStart(values);
        }
    }

    @Override
    public void FramilyMemberParticularsUpdateStart() {
        LoadingViewHelper.showLoadingView(this);
    }

    @Override
    public void FramilyMemberParticularsUpdateSuccess(MyInfoUpdateMode values) {
        LoadingViewHelper.hideLoadingView();

        // When status is false, the server's errorInfo is shown as it is.
        if (values.status) {
            Toast.makeText(this, getResources().getString(R.string.update_successful), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, values.errorInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void FramilyMemberParticularsUpdateFailure() {
        LoadingViewHelper.hideLoadingView();
        Toast.makeText(this, getResources().getString(R.string.network_errors), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMyHomeUsersParticularsServiceAdapterPort(int position) {
        FramilyMemberParticularsServicesMode mode = _serviceList.get(position);
        Intent intent = new Intent(MyHomeUsersParticularsActivity.this, MyHomeChartActivity.class);
        intent.putExtra("imsi", mode.imsi);
        intent.putExtra("nickName", _particularsMode.nickName);
        intent.putExtra("tagName", mode.tagName);
        startActivity(intent);
    }

    /**
     * Clears both focus flags so a touch neither focuses a field nor opens the keyboard; the field
     * click handlers turn them back on for one field at a time.
     */
    private void removeEditTextClick() {
        _nameText.setFocusableInTouchMode(false);
        _telNumberText.setFocusableInTouchMode(false);
        _urgencyNameText.setFocusableInTouchMode(false);
        _urgencyTelNumberText.setFocusableInTouchMode(false);
        _nameText.setFocusable(false);
        _telNumberText.setFocusable(false);
        _urgencyNameText.setFocusable(false);
        _urgencyTelNumberText.setFocusable(false);
    }

    /**
     * Hides every clear icon; onCreate calls it so that none shows until a field is tapped.
     */
    private void removeImageClick() {
        _deleteTextImageName.setVisibility(View.GONE);
        _deleteTextImageTel.setVisibility(View.GONE);
        _deleteTextImageUrName.setVisibility(View.GONE);
        _deleteTextImageUrTel.setVisibility(View.GONE);
    }

    //判断用户是否编辑输入了值;
    private void editTextValuesJudge() {
        // Until the details have loaded there are no values to refill with.
        if (_particularsMode == null) {
            return;
        }
        // Checks name, tel, emergency contact and emergency tel in that order and refills only the
        // first empty one from the loaded values. Example: with the name filled and both tel and
        // emergency contact empty, only tel is restored, and the emergency contact waits for the
        // next tap.
        if (_nameText.getText().toString() != null && !"".equals(_nameText.getText().toString())) {
            if (_telNumberText.getText().toString() != null && !"".equals(_telNumberText.getText().toString())) {
                if (_urgencyNameText.getText().toString() != null && !"".equals(_urgencyNameText.getText().toString())) {
                    if (_urgencyTelNumberText.getText().toString() == null || "".equals(_urgencyTelNumberText.getText().toString())) {
                        _urgencyTelNumberText.setText(_particularsMode.emergencyTelnumber);
                    }
                } else {
                    _urgencyNameText.setText(_particularsMode.emergencyContactor);
                }
            } else {
                _telNumberText.setText(_particularsMode.telNumber);
            }
        } else {
            _nameText.setText(_particularsMode.name);
        }

    }

    private void initProgressView() {
        _progressView = new ProgressingView();
        _progressView.initWithContext(this);
    }

    /**
     * Reads the stored upload base URL, avatar folder and token through DateReadOrWriteHelp and
     * uploads the bytes under a random file name; this activity becomes the delegate, so the
     * upload callbacks below receive the outcome.
     */
    private void sendUploadRequest(byte[] imgBytes) {
        DateReadOrWriteHelp writeHelp = new DateReadOrWriteHelp();

        String relativeUrl = writeHelp.getReadQiNiuBaseUrl();
        String hearImagePath = writeHelp.getReadQiNiuDeviceUserImagePath();
        String token = writeHelp.getReadQiNiuToken();

        UploadHelper.shareInstance().setDelegate(this);
        String fileName = RandomHelper.random() + ".png";

        UploadHelper.shareInstance().upload(fileName, imgBytes, relativeUrl, hearImagePath, token);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean hasChanges = false;
        // This save runs for the first Back press alone, before the navigation below, once the
        // details have loaded. It uses the same change rule as the return icon.
        if (_dateChange) {
            hasChanges = true;
        } else if (MyHomeUserParticularsListConsts.isSelect) {
            hasChanges = true;
        }


        // A save needs all four conditions: a change, loaded details, the Back key and a first
        // press, so the repeats of a held key save nothing.
        if (hasChanges && _particularsMode != null && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            FramilyMemberParticularsMode framilyMemberParticularsMode = new FramilyMemberParticularsMode();

            framilyMemberParticularsMode.name = _nameText.getText().toString();
            framilyMemberParticularsMode.telNumber = _telNumberText.getText().toString();
            framilyMemberParticularsMode.emergencyContactor = _urgencyNameText.getText().toString();
            framilyMemberParticularsMode.emergencyTelnumber = _urgencyTelNumberText.getText().toString();
            framilyMemberParticularsMode.headerImgUrl = _savedHeaderUrl;
            framilyMemberParticularsMode.deviceUserId = _particularsMode.deviceUserId;

            updateUsersData(framilyMemberParticularsMode);
            finish();
        }

        // Navigates the same way as the return icon; returning true consumes the press so the
        // default Back handling does not run as well. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (_fox == null) {
                if (foxSign == null) {
                    Intent intent = new Intent(MyHomeUsersParticularsActivity.this, MyHomeFamilyMemberActivity.class);
                    startActivity(intent);
                    finish();
                } else {//fox pro
                    Intent intent = new Intent(MyHomeUsersParticularsActivity.this, DeviceBloodPressureParticularsFoxproActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    startActivity(intent);
                    finish();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onFontChange() {
    }

    /**
     * Sets the title, the message and whether the button is enabled, then shows the view;
     * uploadbegin passes an empty title and no button.
     */
    private void showProgressView(String tittle, String message, boolean enabledButton) {
        _progressView.setContent(tittle, message, enabledButton);
        _progressView.showProgressView();
    }

    @Override
    public void uploadbegin(String fileName, byte[] imgBytes) {
        showProgressView("", getResources().getString(R.string.are_uploading_please_later), false);
        _progressView.updateProgress(0);
    }

    @Override
    public void uploadSuccess(String filePath, byte[] imgBytes) {

        _progressView.hideProgressView();
        Toast.makeText(this, getResources().getString(R.string.avatar_uploaded_successfully), Toast.LENGTH_SHORT).show();

        // The avatar is shown from the uploaded bytes at once, without loading the new URL.
        Bitmap imageBitmap = BitMapHelper.bytesToBitMap(imgBytes);
        _headImage.setImageBitmap(imageBitmap);

        DateReadOrWriteHelp writeHelp = new DateReadOrWriteHelp();

        // Joins the base URL and the returned path with a slash: base B and path p/a.png give
        // B/p/a.png.
        _savedHeaderUrl = writeHelp.getReadQiNiuBaseUrl() + "/" + filePath;

        FramilyMemberParticularsMode framilyMemberParticularsMode = new FramilyMemberParticularsMode();

        // Saves at once with userId as deviceUserId, so the new avatar is stored even before the
        // details have loaded, which the saves on leaving require.
        framilyMemberParticularsMode.deviceUserId = userId;
        framilyMemberParticularsMode.name = _nameText.getText().toString();
        framilyMemberParticularsMode.telNumber = _telNumberText.getText().toString();
        framilyMemberParticularsMode.emergencyContactor = _urgencyNameText.getText().toString();
        framilyMemberParticularsMode.emergencyTelnumber = _urgencyTelNumberText.getText().toString();
        framilyMemberParticularsMode.headerImgUrl = _savedHeaderUrl;

        updateUsersData(framilyMemberParticularsMode);
    }

    @Override
    public void uploadFail(String fileName, String errorMessage) {
        _progressView.hideProgressView();

        // The error text follows the localized failure message after a full-width comma.
        String message = getResources().getString(R.string.picture_upload_failure) + "，" + errorMessage;

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void progress(String fileName, double uploadProgress) {
        // Scales by 100 and truncates, so 0.425 becomes 42.
        int progress = (int) (uploadProgress * 100);
        _progressView.updateProgress(progress);
    }
}
