/*
 * Lets the user enter or confirm a 15-digit device number, prefilled from the "imsi" extra, checks
 * it, and sends AddDeviceNumberRequest, which reports back through the AddDeviceNumberRequestPort
 * callbacks. On a successful reply the code stores tag "A" or "B" in the shared static
 * AppTokenConsts.tagName. If a userId arrived, it then either shows the copy-calibration dialog or
 * binds at once through BindUserAndDeviceRequest; without a userId it opens the success screen
 * directly. The dialog's answers return through onYesButton and onNoButton, which set
 * shouldCopyData before binding. The add reply kept in _mode supplies the id for both binding and
 * the success screen.
 */
package cn.priderio.priderio.pageTable.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.AppTokenConsts;
import cn.priderio.priderio.consts.CopyDataYesOrNo;
import cn.priderio.priderio.consts.port.AddDeviceNumberRequestPort;
import cn.priderio.priderio.consts.port.BindUserAndDeviceRequestPort;
import cn.priderio.priderio.consts.port.IAlertDialog;
import cn.priderio.priderio.help.AlertDialogHelp;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.mode.AddDeviceNumberMode;
import cn.priderio.priderio.mode.BindUserAndDeviceMode;
import cn.priderio.priderio.request.AddDeviceNumberRequest;
import cn.priderio.priderio.request.BindUserAndDeviceRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceAddBloodPressureDeviceNumberActivity extends Activity implements AddDeviceNumberRequestPort, BindUserAndDeviceRequestPort, IAlertDialog {
    private ImageView _returnImage;
    private TextView _returnQRText;
    private EditText _deviceNumberEditText;
    private Button _confirmButton;
    /**
     * Starts as an empty instance and is replaced by the server reply; bindDeviceAndUser and the
     * success intents read _mode.id, so they depend on that reply having arrived.
     */
    private AddDeviceNumberMode _mode = new AddDeviceNumberMode();
    private String deviceTypeId;  //设备类型id
    private String userId; //用户id
    private String deviceNumber; //imsi号
    /**
     * Set to COPY_DATA in onCreate. Only onNoButton switches it to NO_COPY_DATA, so a binding that
     * skips the dialog always sends COPY_DATA.
     */
    private int shouldCopyData; //是否同步测量校准
    private AlertDialogHelp dialogHelp; //同步校准弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_blood_pressure_device_number);
        GetGoogleTracker.Start(this, "addDeviceByImsiView");
        ExitAllActivity.getInstance().addActivity(this);
        _returnImage = (ImageView) findViewById(R.id.device_add_blood_pressure_device_number_return_image);
        _returnQRText = (TextView) findViewById(R.id.device_add_blood_pressure_device_number_return_qr);
        _deviceNumberEditText = (EditText) findViewById(R.id.device_add_blood_pressure_device_number_edit_text);
        _confirmButton = (Button) findViewById(R.id.device_add_blood_pressure_device_number_confirm);

        deviceTypeId = (String)getIntent().getCharSequenceExtra("DeviceTypeId");
        userId = (String)getIntent().getCharSequenceExtra("userId");
        // When the screen is opened from the manual-entry row, no "imsi" extra exists, so the
        // field starts empty.
        String result = getIntent().getStringExtra("imsi");
        _deviceNumberEditText.setText(result);

        // The dialog is built once here and given this activity as its listener, so showDialog
        // only has to call setDialog later.
        dialogHelp = new AlertDialogHelp();
        dialogHelp.createDialog(this);
        dialogHelp.setIAlertDialog(this);


        onFontChange();

        shouldCopyData = CopyDataYesOrNo.COPY_DATA;

        _returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        _returnQRText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        _confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeviceNumberJudge();

            }
        });
    }

    public void onDeviceNumberJudge() {
        // Requires exactly 15 ASCII digits: "123456789012345" passes, while 14 digits or any
        // letter or space fails and shows a toast.
        String regEx = "^[0-9]{15}$";
        Pattern pattern = Pattern.compile(regEx);
        // Kept in a field because the success screen receives it later as "DeviceNumber".
        deviceNumber = _deviceNumberEditText.getText().toString();
        Matcher matcher = pattern.matcher(deviceNumber);
        //Returns true if the string matches Pattern
        boolean isValid = matcher.find();
        if(isValid){
            getDeviceNumberRequest(_deviceNumberEditText.getText().toString());
        }else{
            Toast.makeText(this,this.getResources().getString(R.string.number_is_invalid_enter_again),Toast.LENGTH_SHORT).show();
        }
    }

    private void getDeviceNumberRequest(String deviceImsi) {
        AddDeviceNumberRequest request = new AddDeviceNumberRequest();
        request.setRequestPort(this);
        request.start(deviceTypeId,deviceImsi);
    }

    @Override
    public void onAddDeviceNumberRequestPortStart() {
        LoadingViewHelper.showLoadingView(this);
    }

    @Override
    public void onAddDeviceNumberRequestPortSuccess(AddDeviceNumberMode mode) {
        LoadingViewHelper.hideLoadingView();
        _mode = mode;
        if (mode.status) {
            //绑定用户
            if (_mode.usedTagList != null && _mode.usedTagList.contains("A")) {  //有人用过
                AppTokenConsts.tagName = "B";
            } else {   //没有人用过
                AppTokenConsts.tagName = "A";
            }
            // Without a userId there is nothing to bind, so the device id from the reply is sent
            // as "DeviceTypeId" and this screen closes.
            if (userId != null) {
                if ("A".equals(AppTokenConsts.tagName)) {
                    // The dialog appears only when the flag for the chosen tag is true; otherwise
                    // binding starts at once with the default shouldCopyData.
                    if (_mode.isAMeasurements) {
                        //弹出同步校准
                        showDialog();
                    }else{
                        //不弹窗，直接绑定
                        bindDeviceAndUser();
                    }
                }else if ("B".equals(AppTokenConsts.tagName)) {
                    if (_mode.isBMeasurements) {
                        //弹出同步校准
                        showDialog();
                    }else{
                        //不弹窗，直接绑定
                        bindDeviceAndUser();
                    }

                }
            } else {
                Intent intent = new Intent(this, DeviceAddBloodPressureSucceedActivity.class);
                intent.putExtra("DeviceNumber",deviceNumber);
                intent.putExtra("DeviceTypeId",_mode.id);
                startActivity(intent);
                finish();
            }
        } else {
            // A false status shows the server's errorInfo, then replaces this screen with the
            // failure screen.
            Intent intent = new Intent(this, DeviceAddBloodPressureFailureActivity.class);
            Toast.makeText(this,_mode.errorInfo,Toast.LENGTH_SHORT).show();
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onAddDeviceNumberRequestPortFailure() {
        // Only the loading view is hidden, so the user stays here and can press confirm again.
        LoadingViewHelper.hideLoadingView();
    }

    private void onFontChange() {

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Restored on every start, because onStop clears the back image.
        _returnImage.setImageResource(R.drawable.icon_back);
    }

    @Override
    protected void onStop() {
        releaseImageViews();
        super.onStop();
    }

    private void releaseImageViews() {
        releaseImageView(_returnImage);
    }

    private void releaseImageView(ImageView imageView) {
        Drawable d = imageView.getDrawable();
        if (d != null)
            d.setCallback(null);
        imageView.setImageDrawable(null);
        imageView.setBackgroundDrawable(null);
    }


    /**
     * 绑定用户的情况
     */


    @Override
    public void onBindUserAndDeviceRequestPortStart() {
        LoadingViewHelper.showLoadingView(this);
    }

    @Override
    public void onBindUserAndDeviceRequestPortSucceed(BindUserAndDeviceMode mode) {
        LoadingViewHelper.hideLoadingView();
        // Success opens the success screen with the number, the reply id and the userId; this
        // screen is not finished, so it stays on the back stack.
        Intent intent = new Intent(this, DeviceAddBloodPressureSucceedActivity.class);
        intent.putExtra("DeviceNumber",deviceNumber);
        intent.putExtra("DeviceTypeId",_mode.id);
        intent.putExtra("userId",userId);
        startActivity(intent);

    }

    @Override
    public void onBindUserAndDeviceRequestPortFailure() {
        LoadingViewHelper.hideLoadingView();
    }


    /**
     * Sends the reply id, userId, the static tag and shouldCopyData. It must run only after a
     * successful add reply has set _mode and the tag.
     */
    private void bindDeviceAndUser(){
        BindUserAndDeviceRequest bindRequest = new BindUserAndDeviceRequest();
        bindRequest.setRequestPort(this);
        bindRequest.start(_mode.id, userId, AppTokenConsts.tagName, shouldCopyData);
    }



    @Override
    public void onYesButton() {
        dialogHelp.cancelDialog();
        // The flag is set before binding, because bindDeviceAndUser reads it when it builds the
        // request.
        shouldCopyData = CopyDataYesOrNo.COPY_DATA;
        bindDeviceAndUser();

    }

    @Override
    public void onNoButton() {
        dialogHelp.cancelDialog();
        // Same order as onYesButton, but this path asks for no data copy.
        shouldCopyData = CopyDataYesOrNo.NO_COPY_DATA;
        bindDeviceAndUser();

    }

    //弹窗
    private void showDialog(){
        dialogHelp.setDialog();
    }
}
