/*
 * Shows the user's profile (avatar, name, phone number, birthday) from a MyInfoMode passed in the
 * intent, and lets the user edit the name and birthday and replace the avatar. A new avatar comes
 * from the camera or the gallery and is then cropped. The crop's bytes are sent through the shared
 * UploadHelper, with this activity as its delegate. The upload callbacks drive a ProgressingView,
 * and a successful upload at once submits a profile update through MyInfoUpdateRequest. Saving
 * goes through that same request, and the request's callbacks show and hide a loading view and
 * close the screen when the server replies.
 */
package cn.priderio.priderio.pageTable.person;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.CurrentTelNumberConsts;
import cn.priderio.priderio.consts.MyInfoConsts;
import cn.priderio.priderio.consts.port.MyInfoUpdateRequestPort;
import cn.priderio.priderio.help.BitMapHelper;
import cn.priderio.priderio.help.DateHelper;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.help.RandomHelper;
import cn.priderio.priderio.help.UploadImage;
import cn.priderio.priderio.help.updatedialog.ProgressingView;
import cn.priderio.priderio.help.upload.IUploadDelegate;
import cn.priderio.priderio.help.upload.UploadHelper;
import cn.priderio.priderio.mode.MyInfoMode;
import cn.priderio.priderio.mode.MyInfoUpdateMode;
import cn.priderio.priderio.request.MyInfoUpdateRequest;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts both as the upload delegate and as the update request's port, so each network step reports
 * back here.
 */
public class PersonMyInfoActivity extends Activity implements IUploadDelegate, MyInfoUpdateRequestPort {
    private ImageView _returnImage, _heardImage, _deleteImage;

    /**
     * Read only in onCreate and by the save button, which always sends the avatar URL this screen
     * was opened with.
     */
    private MyInfoMode _mode;

    private TextView _nameText, _heardNameText, _telNumberText;
    private Button _birthdayButton, _saveButton;
    /**
     * Replaced each time the action sheet opens; onActivityResult calls startPhotoZoom on it, so a
     * photo result needs the sheet to have been opened first.
     */
    private UploadImage _upload;

    /**
     * Button handlers dismiss whichever sheet is current, since each opening builds a new
     * PopupWindow.
     */
    private PopupWindow _actionSheet = null;
    private ProgressingView _progressView = null;
    private File _currentPhotoFile = null;
    /**
     * Holds only the name returned by the upload; the base URL is prefixed in uploadSuccess.
     */
    private String _savedHeaderUrl = "";
    /**
     * Kept as year-month-day without zero padding, for example 1990-3-7; it seeds the date picker
     * and is replaced when a date is confirmed.
     */
    private String _birthdayString = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_my_info);
        GetGoogleTracker.Start(this, "appUserInfoView");
        // The caller must put a MyInfoMode under "MyInfo", because the lines below read its fields
        // without a null check.
        _mode = (MyInfoMode) getIntent().getSerializableExtra("MyInfo");
        _heardImage = (ImageView) findViewById(R.id.person_my_info_heard_image);
        _nameText = (TextView) findViewById(R.id.person_my_info_name_text);
        _telNumberText = (TextView) findViewById(R.id.person_my_info_tel_number_text);
        _birthdayButton = (Button) findViewById(R.id.person_my_info_birthday_button);
        _saveButton = (Button) findViewById(R.id.person_my_info_upper_savebutton);
        _returnImage = (ImageView) findViewById(R.id.person_my_info_return_image);
        _heardNameText = (TextView) findViewById(R.id.person_my_info_default_heard_name_text);
        _deleteImage = (ImageView) findViewById(R.id.person_my_info_delete_image);
        _heardNameText.setText(_mode.name);
        _nameText.setText(_mode.name);
        ImageLoader.getInstance().displayImage(_mode.heardImageUrl, _heardImage);
        _telNumberText.setText(_mode.telNumber);
        _birthdayButton.setText(_mode.birthday);
        _birthdayString = _mode.birthday;
        // The name starts read-only; a tap on it turns on focus and shows the clear icon.
        _nameText.setFocusable(false);
        _nameText.setFocusableInTouchMode(false);
        _deleteImage.setVisibility(View.GONE);

        _returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        _birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _telNumberText.setText(CurrentTelNumberConsts.phoneTelNumber);
            }
        });

        _heardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionSheet();
            }
        });

        _saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A newly uploaded avatar is not sent from here but from uploadSuccess, which
                // builds its full URL.
                getUpdateDate(_mode.heardImageUrl, _nameText.getText().toString(), _birthdayButton.getText().toString());
            }
        });

        _nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _nameText.setFocusable(true);
                _nameText.setFocusableInTouchMode(true);
                _deleteImage.setVisibility(View.VISIBLE);
            }
        });

        _deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _nameText.setText("");
            }
        });

        // getBirthdayData reads the button text set above, so it must run after it, and it
        // installs the birthday button's date picker listener; the progress view must exist before
        // any upload callback arrives.
        getBirthdayData();
        initProgressView();
        onFontChange();
    }

    private void initProgressView() {
        _progressView = new ProgressingView();
        _progressView.initWithContext(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress view is created in onCreate, so it exists here; it is dismissed so its
        // window does not outlive the activity. An upload still running then reports to no screen.
        UploadHelper.shareInstance().removeDelegate(this);
        destroyProgressView();
    }

    private void destroyProgressView() {
        _progressView.dismiss();
        _progressView = null;
    }

    private void getBirthdayData(){

        // 如果生日是空 设置默认生日为 1980-1-1
        if ("".equals(_birthdayButton.getText().toString())) {
            _birthdayString = "1980-1-1";
        }
        // Written even when unchanged, so the button and _birthdayString always show the same
        // value.
        _birthdayButton.setText(_birthdayString);
        _birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker opens on the date currently held in _birthdayString, the default or
                // the last confirmed choice.
                Date date = DateHelper.string2Day(_birthdayString);
                calendar.setTime(date);
                // No date-set listener is passed because the positive button is replaced below;
                // Calendar.MONTH and DatePicker both count months from zero, so the month passes
                // through unchanged.
                final DatePickerDialog pickerDialog = new DatePickerDialog(PersonMyInfoActivity.this, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                pickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.complete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DatePicker datePicker = pickerDialog.getDatePicker();
                        int year = datePicker.getYear();
                        // DatePicker months run from zero, so March is 2 and becomes 3, giving for
                        // example "1990-3-7".
                        int month = datePicker.getMonth() + 1;
                        int day = datePicker.getDayOfMonth();
                        _birthdayString = String.format("%d-%d-%d", year, month, day);
                        _birthdayButton.setText(_birthdayString);
                    }
                });
                // Cancel only closes the dialog, leaving _birthdayString and the button text as
                // they were.
                pickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,  getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                pickerDialog.show();
            }
        });
    }

    /**
     * Builds a bottom sheet with camera, gallery and cancel buttons; each choice first dismisses
     * the sheet, then starts its picker, whose result arrives in onActivityResult.
     */
    public void showActionSheet() {
        _upload = new UploadImage();

        View mainView = LayoutInflater.from(this).inflate(R.layout.template_popupwindow, null);
        Button itemTakeFromCamera = (Button)mainView.findViewById(R.id.templatePhotograph);

        TextView view = (TextView)mainView.findViewById(R.id.template_title_name_text);
        itemTakeFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _actionSheet.dismiss();
                _upload.photograph(PersonMyInfoActivity.this);
            }
        });
        Button itemGetFromGallery=(Button)mainView.findViewById(R.id.templatePhoto);

        itemGetFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _actionSheet.dismiss();
                _upload.photoAlbum(PersonMyInfoActivity.this);
            }
        });

        Button actionSheetCancelButton = (Button)mainView.findViewById(R.id.templateUndo);
        actionSheetCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _actionSheet.dismiss();
            }
        });
        _actionSheet = new PopupWindow(this);
        // A background drawable is set so that, together with the outside-touchable flag, a tap
        // outside the popup dismisses it.
        _actionSheet.setBackgroundDrawable(new BitmapDrawable());
        _actionSheet.setFocusable(true);
        _actionSheet.setTouchable(true);
        _actionSheet.setOutsideTouchable(true);
        _actionSheet.setContentView(mainView);
        _actionSheet.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        _actionSheet.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        _actionSheet.setAnimationStyle(R.style.actionSheetBottomStyle);
        // Anchored to the window's content root at the bottom, with no offset, at full width.
        _actionSheet.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        _actionSheet.update();
    }

    /**
     * Reads the stored base URL, image path and token, and registers this activity as delegate
     * before starting, so the upload callbacks come here.
     */
    private void sendUploadRequest(byte[] imgBytes) {
        DateReadOrWriteHelp writeHelp = new DateReadOrWriteHelp();
        String relativeUrl = writeHelp.getReadQiNiuBaseUrl();
        String hearImagePath = writeHelp.getReadQiNiuAppUserImagePath();
        String token = writeHelp.getReadQiNiuToken();
        UploadHelper.shareInstance().setDelegate(this);
        // A random name with a .png suffix; it becomes the name passed to uploadSuccess.
        String fileName = RandomHelper.random() + ".png";
        UploadHelper.shareInstance().upload(fileName, imgBytes, relativeUrl, hearImagePath, token);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0: cancelled, 1: camera, 2: gallery, 3: cropped result
        if (resultCode == RESULT_CANCELED)
            return;
        // Runs before the null check on data, so a camera result is cropped from temp.jpg in
        // external storage even when no intent comes back.
        if (requestCode == 1) {
            File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            _upload.startPhotoZoom(Uri.fromFile(picture), this);
        }

        if (data == null)
            return;

        // The gallery result carries the chosen image's Uri, which is passed on for cropping.
        if (requestCode == 2) {
            _upload.startPhotoZoom(data.getData(), this);
        }
        // The crop returns its bitmap under the "data" extra; BitMapHelper turns it into bytes,
        // which are then uploaded.
        if (requestCode == 3) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                byte[] byteArray = BitMapHelper.bitMapToBytes(photo);
                sendUploadRequest(byteArray);
            }
        }
    }

    /**
     * Sets the texts and the cancel flag before showing, so each upload shows fresh content.
     */
    private void showProgressView(String title, String content, boolean canCancel) {
        _progressView.setContent(title, content, canCancel);
        _progressView.showProgressView();
    }

    @Override
    public void uploadbegin(String imageName, byte[] imageBytes) {
        // Not cancelable, and the bar restarts at zero for each upload.
        showProgressView("", getResources().getString(R.string.are_uploading_please_later), false);
        _progressView.updateProgress(0);
        return;
    }
    @Override
    public void uploadSuccess(String imgUrl, byte[] imageBytes) {
        // The new avatar is shown from the uploaded bytes, so no download is needed.
        _progressView.hideProgressView();
        Toast.makeText(this, getResources().getString(R.string.avatar_uploaded_successfully), Toast.LENGTH_SHORT).show();
        Bitmap imageBitmap = BitMapHelper.bytesToBitMap(imageBytes);
        _heardImage.setImageBitmap(imageBitmap);
        _savedHeaderUrl = imgUrl;

        DateReadOrWriteHelp writeHelp = new DateReadOrWriteHelp();

        // A base of B and a name of n are sent as B/n, with the current name and birthday text, so
        // unsaved edits go with it.
        getUpdateDate(writeHelp.getReadQiNiuBaseUrl() + "/" + _savedHeaderUrl, _nameText.getText().toString(), _birthdayButton.getText().toString());
    }

    @Override
    public void uploadFail(String imgUrl, String error) {
        _progressView.hideProgressView();
        // The server's error text is appended after a full-width comma.
        String info = getResources().getString(R.string.picture_upload_failure) + "，" + error;
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void progress(String imgNameWithUrl, double percent) {
        // The fraction is scaled to a percentage and truncated, so 0.456 becomes 45.
        int duration = (int) (100 * percent);
        _progressView.updateProgress(duration);
    }

    /**
     * Each call builds a new request with this activity as its port; its start and result arrive
     * through the three port methods below.
     */
    public void getUpdateDate(String heardImageUrl, String name, String birthday) {
        MyInfoUpdateRequest request = new MyInfoUpdateRequest();
        request.setRequestPort(this);
        request.start(heardImageUrl, name, birthday, null);
    }

    private void onFontChange() {}

    @Override
    public void onMyInfoUpdateRequestPortStart() {
        LoadingViewHelper.showLoadingView(this);
    }

    @Override
    public void onMyInfoUpdateRequestPortSucceed(MyInfoUpdateMode mode) {
        LoadingViewHelper.hideLoadingView();
        // If status is false, the server's errorInfo is shown instead of the success message.
        if (mode.status) {
            Toast.makeText(this, getResources().getString(R.string.update_successful), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, mode.errorInfo, Toast.LENGTH_SHORT).show();
        }
        // Set on every server reply, successful or not, just before the screen closes.
        MyInfoConsts.state = true;
        finish();
    }

    @Override
    public void onMyInfoUpdateRequestPortFailure() {
        // On a network failure the screen stays open, so the user can save again.
        LoadingViewHelper.hideLoadingView();
        Toast.makeText(this, getResources().getString(R.string.update_failed_check_the_network), Toast.LENGTH_SHORT).show();
    }
}
