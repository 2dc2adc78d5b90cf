/*
 * Collects a family member's name and phone number, typed in or picked from the contacts app, plus
 * an on/off alert service choice, then registers that member as a device user. With the alert
 * service on, the filled AddBloodPressureUserMode goes on to DeviceAddUrgencyLinkmanActivity. With
 * it off, getCommitDate sends an AddDeviceUserNoDeviceRequest, and when the mode has a deviceId,
 * that request's success callback starts a BindUserAndDeviceRequest. Each request reports through
 * the port methods this class implements: they show or hide a loading view and open
 * DeviceAddFramilyMemberSucceed on success. The steps share _userMode, bundle, foxSign and
 * shouldCopyData, and the yes/no dialog can change shouldCopyData before the bind request reads
 * it.
 */
package cn.priderio.priderio.pageTable.device;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.CopyDataYesOrNo;
import cn.priderio.priderio.consts.DeviceAlertServiceConsts;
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
import cn.priderio.priderio.mode.AddressBookMode;
import cn.priderio.priderio.mode.BindUserAndDeviceMode;
import cn.priderio.priderio.request.AddDeviceUserNoDeviceRequest;
import cn.priderio.priderio.request.AddDeviceUserRequest;
import cn.priderio.priderio.request.BindUserAndDeviceRequest;

public class DeviceAddFramilyMemberNameActivity extends Activity implements
        AddDeviceUserRequestPort, AddDeviceUserNoDeviceRequestPort,
        BindUserAndDeviceRequestPort, IAlertDialog {
    private ImageView _returnImage;
    private EditText _nameEdit;
    private EditText _phoneNumberEdit;
    private Button _nextButton;
    private ImageView _image;
    private TextView _alertState;
    private ImageView _viewImage;
    private TextView _stateText;
    private Bundle bundle;
    /**
     * Holds one of two DeviceAlertServiceConsts values, switched by the alert row; it starts
     * unselected, so Next submits directly unless the user turns the service on.
     */
    private int _alertService = DeviceAlertServiceConsts.NoSelectAlertService;
    private ImageView _alertServiceImage;
    private LinearLayout _linLayout;
    private boolean isCallingEnable = false;
    private AddressBookMode _mode;
    private AddBloodPressureUserMode _userMode;
    private AlertDialogHelp dialogHelp;
    /**
     * Passed to the bind request; it is set to COPY_DATA in onCreate and only the dialog buttons
     * change it afterwards.
     */
    private int shouldCopyData;
    /**
     * The fox_pro extra, passed along unchanged to every screen this activity opens next.
     */
    private String foxSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_framily_member_name);
        GetGoogleTracker.Start(this, "addDeviceUserInfoView");
        ExitAllActivity.getInstance().addActivity(this);

        _userMode = (AddBloodPressureUserMode) getIntent().getSerializableExtra("AddBloodPressureUserMode");
        // When an AddressBookMode is passed in, it only prefills the name and phone fields below.
        _mode = (AddressBookMode) getIntent().getSerializableExtra("AddressBookMode");
        foxSign = (String) getIntent().getCharSequenceExtra("fox_pro");
        // The extras bundle is kept rather than rebuilt: getCommitDate reads the measurement flags
        // from it, and new keys are added to it before it is forwarded.
        bundle = getIntent().getExtras();

        dialogHelp = new AlertDialogHelp();
        // One dialog is created here and reused by showDialog; its buttons call back into
        // onYesButton and onNoButton.
        dialogHelp.createDialog(this);
        dialogHelp.setIAlertDialog(this);

        shouldCopyData = CopyDataYesOrNo.COPY_DATA;

        _returnImage = (ImageView) findViewById(R.id.device_add_framily_member_name_return_image);
        _nameEdit = (EditText) findViewById(R.id.device_add_framily_member_name_name_edit);
        _phoneNumberEdit = (EditText) findViewById(R.id.device_add_framily_member_name_phone_number_edit);
        _nextButton = (Button) findViewById(R.id.device_add_framily_member_name_next_button);
        _image = (ImageView) findViewById(R.id.device_add_framily_member_name_name_image);
        _alertServiceImage = (ImageView) findViewById(R.id.device_add_framily_member_name_alert_service_image);
        // _alertState and _stateText look up the same view id, so the view that opens the
        // explanation screen is also the one hidden when there is no device.
        _alertState = (TextView) findViewById(R.id.device_add_framily_member_name_alert_state_text);
        _linLayout = (LinearLayout) findViewById(R.id.device_add_framily_member_name_alert_service_linearLayout);
        _stateText = (TextView) findViewById(R.id.device_add_framily_member_name_alert_state_text);
        _viewImage = (ImageView) findViewById(R.id.device_add_framily_member_image);

        setClick();
        // Reads the same key again, now through the stored bundle, and replaces the model read
        // from the intent above; this call needs the extras to exist.
        _userMode = (AddBloodPressureUserMode) bundle.getSerializable("" +
                "AddBloodPressureUserMode");

        if (_mode != null) {
            _nameEdit.setText(_mode.name);
            _phoneNumberEdit.setText(_mode.telNumber);
        }

        _image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                // Request code 0 is the only one used, and onActivityResult does not check it.
                startActivityForResult(intent, 0);
            }
        });

        // Without a deviceId the alert row is hidden, so _alertService stays unselected and Next
        // always leads to getCommitDate and then to the no-device request.
        if (_userMode.deviceId == null) {
            _linLayout.setVisibility(View.GONE);
            _stateText.setVisibility(View.GONE);
            _viewImage.setVisibility(View.GONE);
        }

        _alertState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JumpOfThePage();
            }
        });

        _linLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches between the two known values and updates the icon; any other value is
                // left unchanged.
                if (_alertService == DeviceAlertServiceConsts.NoSelectAlertService) {
                    _alertService = DeviceAlertServiceConsts.SelectAlertService;
                    _alertServiceImage.setImageResource(R.drawable.alert_service_on);
                } else if (_alertService == DeviceAlertServiceConsts.SelectAlertService) {
                    _alertService = DeviceAlertServiceConsts.NoSelectAlertService;
                    _alertServiceImage.setImageResource(R.drawable.alert_service_up);
                }
            }
        });
    }

    private void setClick() {
        _returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceAddFramilyMemberNameActivity.this.finish();
            }
        });
        _nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = _nameEdit.getText().toString();
                String phoneNumber = _phoneNumberEdit.getText().toString();
                // Only an exactly empty string is rejected, so "  " passes. The name is checked
                // first, so with both fields empty only the name toast appears.
                if (name != null && !"".equals(name)) {
                    if (phoneNumber != null && !"".equals(phoneNumber)) {

                        // The model is filled before the branch, so both the next screen and the
                        // request see the entered values.
                        _userMode.userName = name;
                        _userMode.userTelNumber = phoneNumber;
                        _userMode.isCallingEnabled = _alertService;

                        if(_userMode.isCallingEnabled == DeviceAlertServiceConsts.SelectAlertService) {
                            // The model goes into the incoming bundle under a different key, so
                            // the next screen also receives every original extra.
                            bundle.putSerializable("AddBloodPressureUserModeName", _userMode);
                            bundle.putString("fox_pro", foxSign);

                            Intent intent = new Intent(DeviceAddFramilyMemberNameActivity.this, DeviceAddUrgencyLinkmanActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Finishing removes this form from the back stack once the contact
                            // step takes over.
                            finish();

                        } else {
                            getCommitDate();
                        }
                    } else {
                        Toast.makeText(
                                DeviceAddFramilyMemberNameActivity.this,
                                getResources()
                                        .getString(
                                                R.string.mobile_phone_number_is_invalid_again),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(
                            DeviceAddFramilyMemberNameActivity.this,
                            getResources().getString(
                                    R.string.mobile_phone_name_is_invalid_again),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 页面跳转
     */
    private void JumpOfThePage() {
        // Does not finish this activity, so the explanation screen's back button returns to the
        // filled form.
        Intent intent = new Intent(DeviceAddFramilyMemberNameActivity.this,
                DeviceAddFramilyMemberNameExplainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String phoneNumber = null;
        // A cancelled pick leaves both fields as they were.
        if (resultCode == RESULT_OK) {
            ContentResolver resolver = getContentResolver();
            Uri contactData = data.getData();
            // managedQuery gives a cursor that the activity manages, which is why only the phone
            // cursor is closed below.
            @SuppressWarnings("deprecation") Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The selection is built by appending the picked contact's id to the CONTACT_ID
            // column.
            Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                    null,
                    null);
            // Each row overwrites the previous one, so a contact with two numbers fills in
            // whichever row comes last; a contact with none leaves phoneNumber null.
            while (phone.moveToNext()) {
                phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phone.close();
            _nameEdit.setText(username);
            _phoneNumberEdit.setText(phoneNumber);
        }
    }

    /**
     * 提交资料
     */
    private void getCommitDate() {
        // Without a deviceId only the add request runs, and its success callback opens the result
        // screen instead of binding.
        if (_userMode.deviceId == null) {
            getAddDeviceUserNoDeviceRequest();
        } else {
            if (bundle == null) {
                setAddDeviceUserRequest();
            } else {
                // Missing keys read as false, so without these flags the member is added directly
                // with shouldCopyData still COPY_DATA.
                boolean isAMeasurements = bundle
                        .getBoolean("isAMeasurements");
                boolean isBMeasurements = bundle
                        .getBoolean("isBMeasurements");

                // For example, tag "A" with isAMeasurements true shows the copy-data dialog, and
                // the add request waits for a button. A tag other than "A" or "B" sends nothing.
                if ("A".equals(_userMode.tagName)) {
                    if (isAMeasurements == true) {

                        showDialog();

                    } else {
                        getAddDeviceUserNoDeviceRequest();
                    }
                } else if ("B".equals(_userMode.tagName)) {
                    if (isBMeasurements == true) {

                        showDialog();

                    } else {
                        getAddDeviceUserNoDeviceRequest();
                    }
                }
            }
        }
    }

    @Override
    public void AddDeviceUserNoDeviceRequestPortStart() {
        LoadingViewHelper.showLoadingView(this);
    }

    @Override
    public void AddDeviceUserNoDeviceRequestPortSuccess(
            AddDeviceUserNoDeviceMode model) {
        LoadingViewHelper.hideLoadingView();
        // The loading view is hidden first in both cases; a false status only shows the server's
        // errorInfo and keeps the user on the form.
        if (model.status == true) {
            // The no-device result screen gets name and telNumber as separate extras, because this
            // path has no bind result to read them from.
            if (_userMode.deviceId == null) {
                Intent intent = new Intent(this,
                        DeviceAddFramilyMemberSucceed.class);
                intent.putExtra("urgencyLinkmanNoDevice", model);
                intent.putExtra("name", _userMode.userName);
                intent.putExtra("telNumber", _userMode.userTelNumber);
                intent.putExtra("imsi", _userMode.imsi);
                intent.putExtra("fox_pro", foxSign);
                startActivity(intent);
                this.finish();
            } else {
                // The id of the newly added user becomes the user id for binding it to the device
                // under the same tag.
                getBindUserAndDeviceRequest(_userMode.deviceId, model.id,
                        _userMode.tagName);
            }
        } else {
            Toast.makeText(this, model.errorInfo,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void AddDeviceUserNoDeviceRequestPortFailure() {
        // On failure only the loading view goes away; the form stays filled so Next can be pressed
        // again.
        LoadingViewHelper.hideLoadingView();
    }

    @Override
    public void onAddDeviceUserRequestPortStart() {
        LoadingViewHelper.showLoadingView(this);
    }

    @Override
    public void onAddDeviceUserRequestPortSuccess(AddDeviceUserMode model) {
        LoadingViewHelper.hideLoadingView();
        // A successful add passes the returned model with the device id and imsi on to the result
        // screen, which then shows the member from that model.
        if (model.status == true) {
            Intent intent = new Intent(this,
                    DeviceAddFramilyMemberSucceed.class);
            intent.putExtra("urgencyLinkman", model);
            intent.putExtra("deviceId", _userMode.deviceId);
            intent.putExtra("fox_pro", foxSign);
            intent.putExtra("imsi", _userMode.imsi);
            startActivity(intent);
            DeviceAddFramilyMemberNameActivity.this.finish();
        } else {
            Toast.makeText(DeviceAddFramilyMemberNameActivity.this,
                    model.errorInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAddDeviceUserRequestPortFailure() {
        LoadingViewHelper.hideLoadingView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 添加设备用户请求
     */
    private void setAddDeviceUserRequest() {
        // Reached only from the branch of getCommitDate where the bundle is null.
        AddDeviceUserRequest request = new AddDeviceUserRequest();
        request.setRequestPort(this);
        request.start(_userMode);
    }

    /**
     * 显示对话框
     */
    private void showDialog() {

        dialogHelp.setDialog();
    }

    /**
     * 添加设备用户，没有绑定设备请求
     */
    private void getAddDeviceUserNoDeviceRequest() {
        AddDeviceUserNoDeviceRequest request = new AddDeviceUserNoDeviceRequest();
        request.setRequestPort(this);
        // The whole model is sent, including the name, number and alert choice set by the Next
        // handler.
        request.start(_userMode);
    }

    /**
     * 获取绑定设备与用户请求
     */
    private void getBindUserAndDeviceRequest(String deviceId,
                                             String deviceUserId, String tagName) {
        BindUserAndDeviceRequest request = new BindUserAndDeviceRequest();
        request.setRequestPort(this);
        // Reads shouldCopyData at call time, so a dialog answer given earlier in this flow takes
        // effect here.
        request.start(deviceId, deviceUserId, tagName, shouldCopyData);
    }

    @Override
    public void onBindUserAndDeviceRequestPortStart() {
        LoadingViewHelper.showLoadingView(this);
    }

    @Override
    public void onBindUserAndDeviceRequestPortSucceed(BindUserAndDeviceMode model) {
        LoadingViewHelper.hideLoadingView();
        // These keys are added to the incoming bundle, so the result screen gets the original
        // extras too; tagName tells it whether slot A or B was filled.
        bundle.putString("deviceId", _userMode.deviceId);
        bundle.putString("imsi", _userMode.imsi);
        bundle.putString("fox_pro", foxSign);
        // The model is forwarded without checking any field of it, unlike the two add callbacks.
        bundle.putSerializable("urgencyLinkmanBind", model);
        bundle.putString("tagName", _userMode.tagName);
        Intent intent = new Intent(this,
                DeviceAddFramilyMemberSucceed.class);
        intent.putExtras(bundle);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onBindUserAndDeviceRequestPortFailure() {
        LoadingViewHelper.hideLoadingView();
    }

    @Override
    public void onYesButton() {
        // Both buttons close the dialog and continue with the same add request; they differ only
        // in the copy flag the later bind request uses.
        dialogHelp.cancelDialog();
        shouldCopyData = CopyDataYesOrNo.COPY_DATA;
        getAddDeviceUserNoDeviceRequest();
    }

    @Override
    public void onNoButton() {
        dialogHelp.cancelDialog();
        shouldCopyData = CopyDataYesOrNo.NO_COPY_DATA;
        getAddDeviceUserNoDeviceRequest();
    }
}
