/*
 * Lets the user choose how a new device user is related to them and passes that choice on to the
 * naming screen. Six preset buttons each set a fixed avatar type (1 to 6) and use their label as
 * the relation. The 'other' button sets type -1 and shows a second stub with a text field; tapping
 * the avatar then lets a photo be taken by camera or gallery, cropped and uploaded through the
 * shared UploadHelper, and this activity receives the upload callbacks. The selection lives in
 * _heardImageType, _memberRelation and _savedHeaderUrl, which both next buttons read to fill an
 * AddBloodPressureUserMode that is sent, with the incoming extras, to
 * DeviceAddFramilyMemberNameActivity. onCreate must inflate the stubs and find the views before it
 * selects the father default and wires the listeners.
 */
package cn.priderio.priderio.pageTable.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.AppTokenConsts;
import cn.priderio.priderio.help.BitMapHelper;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.RandomHelper;
import cn.priderio.priderio.help.UploadImage;
import cn.priderio.priderio.help.updatedialog.ProgressingView;
import cn.priderio.priderio.help.upload.IUploadDelegate;
import cn.priderio.priderio.help.upload.UploadHelper;
import cn.priderio.priderio.mode.AddBloodPressureUserMode;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Implements IUploadDelegate so that uploadbegin, progress, uploadSuccess and uploadFail below run
 * for the avatar picked under the 'other' relation.
 */
public class DeviceAddFramilyMemberActivity extends Activity implements IUploadDelegate {
    //添加家庭成员
    private String _deviceId;
    /**
     * _imsi, the two tag names and the two device ids come from the launching intent's extras in
     * onCreate. A missing extra leaves the field null, which the next-button handlers treat as a
     * cue to fall back to another source.
     */
    private String _imsi;
    private String _tagName;
    private String _tagNameSuccess;
    /**
     * Used only when _deviceId is null.
     */
    private String _deviceSucceedId;
    /**
     * Forwarded unchanged to the next screen as the 'fox_pro' extra.
     */
    private String foxSign;
    private boolean isABoolean;
    private boolean isBBoolean;

    //xib &VIew

    private ImageView _returnImage;
    private ViewStub _defaultViewStub;
    private ViewStub _otherViewStub;

    //temp
    private int _heardImageType = 1;
    /**
     * Becomes the nickname sent onward: the chosen button's text for the six presets, or the typed
     * text for 'other'. Together with _heardImageType (1 to 6 for presets, -1 for 'other',
     * starting at 1 to match the father default) it describes the current choice.
     */
    private String _memberRelation;
    /**
     * Recreated each time showActivitySheet runs; each of its buttons dismisses it before acting.
     */
    private PopupWindow _actionSheet = null;
    /**
     * Created in showActivitySheet and used in onActivityResult, so picker and crop results depend
     * on the sheet having been shown first.
     */
    private UploadImage _upload;
    private File _currentPhotoFile = null;
    /**
     * Created in onCreate and set to null in onDestroy; the upload callbacks use it without a null
     * check.
     */
    private ProgressingView _progressView = null;
    /**
     * Holds the url reported by the most recent successful upload; the next buttons append it to
     * the storage base url.
     */
    private String _savedHeaderUrl = "";
    /**
     * The extras this screen was started with. It is reused as the outgoing bundle, so every
     * incoming extra reaches the next screen along with the mode object; a new bundle is created
     * only when no extras came in.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_add_framily_member);

        GetGoogleTracker.Start(DeviceAddFramilyMemberActivity.this, "addDeviceUserRelationView");


        bundle = this.getIntent().getExtras();


        ExitAllActivity.getInstance().addActivity(this);
        // The stubs are inflated before the findViewById calls below, so any view from either
        // stub's layout is already in the hierarchy when it is looked up. showDefaultViewStub then
        // leaves only the default stub visible.
        this.initializeViewStub();
        this.showDefaultViewStub();
        // This extra and the 'deviceId' extra are alternative sources for the device id; this one
        // is preferred and 'deviceId' is the fallback (see the next-button handlers).
        _deviceId = (String) getIntent().getCharSequenceExtra("AddDeviceSuccessDeviceUserId");      //deviceId
        _imsi = (String) getIntent().getCharSequenceExtra("AddDeviceSuccessDeviceImsi");
        _tagName = (String) getIntent().getCharSequenceExtra("tagName");
        _tagNameSuccess = (String) getIntent().getCharSequenceExtra("tagNameSuccess");      //tagName
        _deviceSucceedId = (String) getIntent().getCharSequenceExtra("deviceId"); //deviceId
        foxSign = (String) getIntent().getCharSequenceExtra("fox_pro");

        //获取控件
        _headPortraitImage = (ImageView) findViewById(R.id.device_add_family_member_image);
        _fatherButton = (Button) findViewById(R.id.device_add_family_member_father);
        _motherButton = (Button) findViewById(R.id.device_add_family_member_mother);
        _wifesFatherButton = (Button) findViewById(R.id.device_add_family_member_wifes_father);
        _wifesMotherButton = (Button) findViewById(R.id.device_add_family_member_wifes_mother);
        _fathesFatherButton = (Button) findViewById(R.id.device_add_family_member_fathes_father);
        _fathesMotherButton = (Button) findViewById(R.id.device_add_family_member_fathes_mother);
        _otherButton = (Button) findViewById(R.id.device_add_family_member_other);

        _returnImage = (ImageView) findViewById(R.id.device_add_family_member_return_image);

        _defaultNextButton = (Button) findViewById(R.id.device_add_family_member_default_next_button);
        _otherNextButton = (Button) findViewById(R.id.device_add_family_member_other_next_button);
        _otherRelationEdit = (EditText) findViewById(R.id.device_add_family_member_other_relation_edit);

        // Selecting father sets the starting state: image type 1, the father drawable, the father
        // button's text as the relation, and the default stub shown. It must follow the
        // findViewById calls because it touches every button.
        this.performFatherButtonTapped();
        this.setButtonListener();
        // Must run before any upload starts, since the delegate callbacks call _progressView
        // directly.
        initProgressView();
        this.onFontChange();
    }

    private void initProgressView() {
        _progressView = new ProgressingView();
        _progressView.initWithContext(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // An upload still running reports to no one once this screen is gone.
        UploadHelper.shareInstance().removeDelegate(this);
        this.destroyProgressView();
    }

    /**
     * This dismisses the progress view and drops the reference; onDestroy has detached this screen
     * from the upload helper first, so no upload callback finds _progressView null.
     */
    private void destroyProgressView() {
        _progressView.dismiss();
        _progressView = null;
    }


    /**
     * Inflating replaces each stub with its layout. ViewStub keeps a reference to the inflated
     * view, so later setVisibility calls on these stub fields show or hide that layout. Both stubs
     * start hidden.
     */
    private void initializeViewStub() {
        _defaultViewStub = (ViewStub) findViewById(R.id.device_add_family_member_default_view_stub);
        _defaultViewStub.inflate();
        _defaultViewStub.setVisibility(View.GONE);

        _otherViewStub = (ViewStub) findViewById(R.id.device_add_family_member_other_view_stub);
        _otherViewStub.inflate();
        _otherViewStub.setVisibility(View.GONE);
    }

    /**
     * The two stubs are kept mutually exclusive: the default stub serves the six preset relations
     * and the other stub serves a typed relation.
     */
    private void showDefaultViewStub() {
        _defaultViewStub.setVisibility(View.VISIBLE);
        _otherViewStub.setVisibility(View.GONE);
    }

    private void showOtherViewStub() {
        _defaultViewStub.setVisibility(View.GONE);
        _otherViewStub.setVisibility(View.VISIBLE);
    }


    //add Members
    // xib member
    private Button _defaultNextButton;
    private Button _otherNextButton;
    private ImageView _headPortraitImage;
    private Button _fatherButton;
    private Button _motherButton;
    private Button _wifesFatherButton;
    private Button _wifesMotherButton;
    private Button _fathesMotherButton;
    private Button _fathesFatherButton;
    private Button _otherButton;
    private EditText _otherRelationEdit;


    /**
     * Type -1 marks that the avatar comes from an upload. The image becomes a placeholder the user
     * can tap to open the photo sheet, and the other stub is shown. Unlike the preset handlers,
     * this one leaves _memberRelation unchanged; the typed text is read only when the other next
     * button is pressed.
     */
    private void performOtherButtonTapped() {
        _heardImageType = -1;
        _headPortraitImage.setImageResource(R.drawable.header_background);
        _otherButton.setBackgroundResource(R.drawable.round_selected);
        _fatherButton.setBackgroundResource(R.drawable.round_unselected);
        _motherButton.setBackgroundResource(R.drawable.round_unselected);
        _wifesFatherButton.setBackgroundResource(R.drawable.round_unselected);
        _wifesMotherButton.setBackgroundResource(R.drawable.round_unselected);
        _fathesFatherButton.setBackgroundResource(R.drawable.round_unselected);
        _fathesMotherButton.setBackgroundResource(R.drawable.round_unselected);
        _otherButton.setTextColor(getResources().getColor(R.color.normalColorWhite));
        _fatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _motherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _wifesFatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _wifesMotherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fathesFatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fathesMotherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));

        this.showOtherViewStub();
    }


    /**
     * Every preset handler follows the same pattern: set its image type and drawable, mark its own
     * button selected with white text and the six other buttons unselected with black text, copy
     * its label into _memberRelation, and show the default stub. Adding a relation button means
     * updating every handler.
     */
    private void performFatherButtonTapped() {
        _heardImageType = 1;
        _headPortraitImage.setImageResource(R.drawable.father);
        _fatherButton.setBackgroundResource(R.drawable.round_selected);
        _motherButton.setBackgroundResource(R.drawable.round_unselected);
        _wifesFatherButton.setBackgroundResource(R.drawable.round_unselected);
        _wifesMotherButton.setBackgroundResource(R.drawable.round_unselected);
        _fathesFatherButton.setBackgroundResource(R.drawable.round_unselected);
        _fathesMotherButton.setBackgroundResource(R.drawable.round_unselected);
        _otherButton.setBackgroundResource(R.drawable.round_unselected);
        _memberRelation = _fatherButton.getText().toString();
        _otherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fatherButton.setTextColor(getResources().getColor(R.color.normalColorWhite));
        _motherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _wifesFatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _wifesMotherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fathesFatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fathesMotherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));

        this.showDefaultViewStub();
    }

    private void performMotherButtonTapped() {
        _heardImageType = 2;
        _headPortraitImage.setImageResource(R.drawable.mother);
        _motherButton.setBackgroundResource(R.drawable.round_selected);
        _fatherButton.setBackgroundResource(R.drawable.round_unselected);
        _wifesFatherButton.setBackgroundResource(R.drawable.round_unselected);
        _wifesMotherButton.setBackgroundResource(R.drawable.round_unselected);
        _fathesFatherButton.setBackgroundResource(R.drawable.round_unselected);
        _fathesMotherButton.setBackgroundResource(R.drawable.round_unselected);
        _otherButton.setBackgroundResource(R.drawable.round_unselected);
        _memberRelation = _motherButton.getText().toString();
        _motherButton.setTextColor(getResources().getColor(R.color.normalColorWhite));
        _otherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _wifesFatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _wifesMotherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fathesFatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fathesMotherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));

        this.showDefaultViewStub();
    }

    private void performWifesFatherButtonTapped() {
        _heardImageType = 3;
        _headPortraitImage.setImageResource(R.drawable.father_inlaw);
        _wifesFatherButton.setBackgroundResource(R.drawable.round_selected);
        _fatherButton.setBackgroundResource(R.drawable.round_unselected);
        _motherButton.setBackgroundResource(R.drawable.round_unselected);
        _wifesMotherButton.setBackgroundResource(R.drawable.round_unselected);
        _fathesFatherButton.setBackgroundResource(R.drawable.round_unselected);
        _fathesMotherButton.setBackgroundResource(R.drawable.round_unselected);
        _otherButton.setBackgroundResource(R.drawable.round_unselected);
        _memberRelation = _wifesFatherButton.getText().toString();
        _wifesFatherButton.setTextColor(getResources().getColor(R.color.normalColorWhite));
        _otherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _motherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _wifesMotherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fathesFatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fathesMotherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));

        this.showDefaultViewStub();
    }

    private void performWifesMotherButtonTapped() {
        _heardImageType = 4;
        _headPortraitImage.setImageResource(R.drawable.mother_inlaw);
        _wifesMotherButton.setBackgroundResource(R.drawable.round_selected);
        _fatherButton.setBackgroundResource(R.drawable.round_unselected);
        _motherButton.setBackgroundResource(R.drawable.round_unselected);
        _wifesFatherButton.setBackgroundResource(R.drawable.round_unselected);
        _fathesFatherButton.setBackgroundResource(R.drawable.round_unselected);
        _fathesMotherButton.setBackgroundResource(R.drawable.round_unselected);
        _otherButton.setBackgroundResource(R.drawable.round_unselected);
        _memberRelation = _wifesMotherButton.getText().toString();
        _wifesMotherButton.setTextColor(getResources().getColor(R.color.normalColorWhite));
        _otherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _motherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _wifesFatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fathesFatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fathesMotherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));

        this.showDefaultViewStub();
    }

    /**
     * Types 5 and 6 reuse the in-law drawables of types 3 and 4, so only the type number sent
     * onward tells them apart.
     */
    private void performFathesFatherButtonTapped() {
        _heardImageType = 5;
        _headPortraitImage.setImageResource(R.drawable.father_inlaw);
        _fathesFatherButton.setBackgroundResource(R.drawable.round_selected);
        _fatherButton.setBackgroundResource(R.drawable.round_unselected);
        _motherButton.setBackgroundResource(R.drawable.round_unselected);
        _wifesFatherButton.setBackgroundResource(R.drawable.round_unselected);
        _wifesMotherButton.setBackgroundResource(R.drawable.round_unselected);
        _fathesMotherButton.setBackgroundResource(R.drawable.round_unselected);
        _otherButton.setBackgroundResource(R.drawable.round_unselected);
        _memberRelation = _fathesFatherButton.getText().toString();
        _fathesFatherButton.setTextColor(getResources().getColor(R.color.normalColorWhite));
        _otherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _motherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _wifesFatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _wifesMotherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fathesMotherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));

        this.showDefaultViewStub();
    }

    private void performFathesMotherButtonTapped() {
        _heardImageType = 6;
        _headPortraitImage.setImageResource(R.drawable.mother_inlaw);
        _fathesMotherButton.setBackgroundResource(R.drawable.round_selected);
        _fatherButton.setBackgroundResource(R.drawable.round_unselected);
        _motherButton.setBackgroundResource(R.drawable.round_unselected);
        _wifesFatherButton.setBackgroundResource(R.drawable.round_unselected);
        _wifesMotherButton.setBackgroundResource(R.drawable.round_unselected);
        _fathesFatherButton.setBackgroundResource(R.drawable.round_unselected);
        _otherButton.setBackgroundResource(R.drawable.round_unselected);
        _memberRelation = _fathesMotherButton.getText().toString();
        _fathesMotherButton.setTextColor(getResources().getColor(R.color.normalColorWhite));
        _otherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _motherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _wifesFatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _wifesMotherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));
        _fathesFatherButton.setTextColor(getResources().getColor(R.color.normalColorBlack));

        this.showDefaultViewStub();
    }


    /**
     * Wires each relation button to its handler. The return image finishes the screen without
     * passing anything on.
     */
    private void setButtonListener() {
        _fatherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performFatherButtonTapped();
            }
        });

        _motherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performMotherButtonTapped();
            }
        });

        _wifesFatherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performWifesFatherButtonTapped();
            }
        });

        _wifesMotherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performWifesMotherButtonTapped();
            }
        });

        _fathesFatherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performFathesFatherButtonTapped();
            }
        });

        _fathesMotherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performFathesMotherButtonTapped();
            }
        });

        _otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performOtherButtonTapped();
            }
        });

        _returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Builds the member record from the current selection and hands it to
        // DeviceAddFramilyMemberNameActivity.
        _defaultNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AddBloodPressureUserMode addUserMode = new AddBloodPressureUserMode();
                addUserMode.imsi = _imsi; //需要传的值
                addUserMode.userNickName = _memberRelation;
                addUserMode.heardImageType = _heardImageType;

                // Example: if the screen was started with 'AddDeviceSuccessDeviceUserId' = A and
                // 'deviceId' = B, the record gets A; without the first extra it gets B.
                if (_deviceId == null) {
                    addUserMode.deviceId = _deviceSucceedId;
                } else {
                    addUserMode.deviceId = _deviceId;
                }

                // Tag name precedence is the 'tagNameSuccess' extra, then the 'tagName' extra,
                // then the app-wide AppTokenConsts.tagName.
                if (_tagNameSuccess == null) {
                    if (_tagName == null) {
                        addUserMode.tagName = AppTokenConsts.tagName;
                    } else {
                        addUserMode.tagName = _tagName;
                    }
                } else {
                    addUserMode.tagName = _tagNameSuccess;
                }

                // Only the 'other' relation carries an avatar url, built as the storage base url,
                // a slash and the saved name. Before any successful upload _savedHeaderUrl still
                // holds its initial empty value, so only the base and the slash are sent. Preset
                // choices send no url, only heardImageType.
                if (_heardImageType == -1) {
                    DateReadOrWriteHelp writeHelp = new DateReadOrWriteHelp();
                    addUserMode.heardImageUrl = writeHelp.getReadQiNiuBaseUrl() + "/" + _savedHeaderUrl;
                }
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // putSerializable requires AddBloodPressureUserMode to be Serializable. The next
                // screen finds the record under this key alongside the forwarded extras.
                bundle.putSerializable("AddBloodPressureUserMode", addUserMode);
                Intent intent = new Intent(DeviceAddFramilyMemberActivity.this, DeviceAddFramilyMemberNameActivity.class);
                intent.putExtra("fox_pro", foxSign);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing removes this screen, so going back from the name screen does not
                // return here.
                finish();
            }
        });

        _otherNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String relation = _otherRelationEdit.getText().toString();
                // Empty text is refused with a toast and the screen stays open; text made only of
                // spaces is accepted as it is.
                if (relation == null || "".equals(relation)) {
                    Toast.makeText(DeviceAddFramilyMemberActivity.this, getResources().getString(R.string.input_relationship_with_the_consumer), Toast.LENGTH_SHORT).show();
                } else {
                    _memberRelation = relation;
                    AddBloodPressureUserMode addUserMode = new AddBloodPressureUserMode();
                    addUserMode.imsi = _imsi; //需要传的值
                    addUserMode.heardImageType = _heardImageType;
                    addUserMode.userNickName = _memberRelation;

                    // The device id, tag name and avatar url rules match the default next button,
                    // so a change in one handler needs the same change in the other.
                    if (_deviceId == null) {
                        addUserMode.deviceId = _deviceSucceedId;

                    } else {
                        addUserMode.deviceId = _deviceId;

                    }

                    if (_tagNameSuccess == null) {
                        if (_tagName == null) {
                            addUserMode.tagName = AppTokenConsts.tagName;
                        } else {
                            addUserMode.tagName = _tagName;
                        }
                    } else {
                        addUserMode.tagName = _tagNameSuccess;
                    }

                    if (_heardImageType == -1) {
                        DateReadOrWriteHelp writeHelp = new DateReadOrWriteHelp();
                        addUserMode.heardImageUrl = writeHelp.getReadQiNiuBaseUrl() + "/" + _savedHeaderUrl;

                    }
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putSerializable("AddBloodPressureUserMode", addUserMode);
                    Intent intent = new Intent(DeviceAddFramilyMemberActivity.this, DeviceAddFramilyMemberNameActivity.class);
                    intent.putExtra("fox_pro", foxSign);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        });

        _headPortraitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the 'other' relation uses a custom avatar; for the presets the fixed
                // drawable stays and taps on the image are ignored.
                if (_heardImageType == -1) {
                    showActivitySheet();
                }
            }
        });

    }

    /**
     * Builds a bottom action sheet with camera, gallery and cancel buttons. Camera and gallery
     * hand off to UploadImage, whose results come back through onActivityResult.
     */
    private void showActivitySheet() {
        _upload = new UploadImage();
        View mainView = LayoutInflater.from(this).inflate(R.layout.template_popupwindow, null);
        Button itemTakeFromCamera = (Button) mainView.findViewById(R.id.templatePhotograph);
        itemTakeFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _actionSheet.dismiss();
                _upload.photograph(DeviceAddFramilyMemberActivity.this);
            }
        });
        Button itemGetFromGallery = (Button) mainView.findViewById(R.id.templatePhoto);
        itemGetFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _actionSheet.dismiss();
                _upload.photoAlbum(DeviceAddFramilyMemberActivity.this);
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
        // A background drawable is set so that the outside-touch setting can dismiss the popup;
        // being focusable lets it receive key events such as back.
        _actionSheet.setBackgroundDrawable(new BitmapDrawable());
        _actionSheet.setFocusable(true);
        _actionSheet.setTouchable(true);
        _actionSheet.setOutsideTouchable(true);
        _actionSheet.setContentView(mainView);
        _actionSheet.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        _actionSheet.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        _actionSheet.setAnimationStyle(R.style.actionSheetBottomStyle);
        // Anchored to the content root at the bottom with no offset; it is full width and as tall
        // as its content.
        _actionSheet.showAtLocation((View) this.findViewById(android.R.id.content), Gravity.BOTTOM,
                0, 0);
        _actionSheet.update();
    }


    /**
     * Request codes here are 1 for the camera, 2 for the gallery and 3 for the crop result. A
     * cancelled pick or crop does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes: 1 camera, 2 gallery, 3 crop result
        if (resultCode != RESULT_CANCELED) {
            // The camera result is read from a fixed file in external storage rather than from
            // data, which is why it is handled before the data null check. The photo then goes to
            // the crop step.
            if (requestCode == 1) {
                File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                _upload.startPhotoZoom(Uri.fromFile(picture), this);
            }
            if (data != null) {
                // A gallery pick returns the image uri in data, and it goes to the same crop step.
                if (requestCode == 2) {
                    _upload.startPhotoZoom(data.getData(), this);
                }

                // The crop result carries the bitmap in the 'data' extra, and the bytes produced
                // by BitMapHelper are what gets uploaded.
                if (requestCode == 3) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        //get bitmap
                        Bitmap photo = extras.getParcelable("data");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                        byte[] byteArray = BitMapHelper.bitMapToBytes(photo);
                        this.sendUploadRequest(byteArray);
                    }
                }
            }
        }

    }


    private void showProgressView(String title, String content, boolean b) {
        _progressView.setContent(title, content, b);
        _progressView.showProgressView();
    }


    /**
     * Reads the storage base url, the device-user image folder and the upload token from
     * DateReadOrWriteHelp, then starts the upload under a random name ending in .png. The result
     * arrives later through the delegate methods.
     */
    private void sendUploadRequest(byte[] imgBytes) {
        // upload to qiniu server
        DateReadOrWriteHelp writeHelp = new DateReadOrWriteHelp();
        String relativeUrl = writeHelp.getReadQiNiuBaseUrl();
        String hearImagePath = writeHelp.getReadQiNiuDeviceUserImagePath();
        String token = writeHelp.getReadQiNiuToken();

        // UploadHelper is a shared instance, so the delegate set last receives the uploadbegin,
        // progress, success and fail callbacks, until onDestroy clears it.
        UploadHelper.shareInstance().setDelegate(this);
        String fileName = RandomHelper.random() + ".png";

        UploadHelper.shareInstance().upload(fileName, imgBytes, relativeUrl, hearImagePath, token);


    }


    /**
     * Shows the progress view with the uploading message and resets the bar to 0 when an upload
     * starts.
     */
    @Override
    public void uploadbegin(String imageName, byte[] imageBytes) {
        showProgressView("", getResources().getString(R.string.are_uploading_please_later), false);
        _progressView.updateProgress(0);
    }

    @Override
    public void uploadSuccess(String imgUrl, byte[] imageBytes) {
        // Hides the progress view, shows the uploaded bytes as the new avatar and stores imgUrl in
        // _savedHeaderUrl, where the next buttons join it to the base url.
        _progressView.hideProgressView();

        // update UI

        Toast.makeText(this, getResources().getString(R.string.avatar_uploaded_successfully), Toast.LENGTH_SHORT).show();
        Bitmap imageBitmap = BitMapHelper.bytesToBitMap(imageBytes);

        _headPortraitImage.setImageBitmap(imageBitmap); // 设置头像
        _savedHeaderUrl = imgUrl;
    }

    @Override
    public void uploadFail(String imgUrl, String error) {
        // A failure keeps the previous avatar and _savedHeaderUrl. The message is the localized
        // failure text, a full-width comma and the error.
        _progressView.hideProgressView();
        String info = getResources().getString(R.string.picture_upload_failure) + "，" + error;
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void progress(String imgNameWithUrl, double percent) {
        // percent is a fraction scaled to a whole number by truncation: 0.375 gives 37 and 1.0
        // gives 100.
        int duration = (int) (percent * 100);
        _progressView.updateProgress(duration);
    }

    private void onFontChange() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The back icon is set on every start because onStop clears it through releaseImageViews.
        _returnImage.setImageResource(R.drawable.icon_back);
    }




    @Override
    protected void onStop() {
        // The back image's drawables are dropped while the screen is stopped, and onStart puts the
        // icon back.
        this.releaseImageViews();
        super.onStop();
    }

    private void releaseImageViews() {
        this.releaseImageView(this._returnImage);
    }

    /**
     * Clears the drawable's callback so the drawable no longer refers to the view, then removes
     * both the image and the background. The view can be used again by setting new drawables.
     */
    private void releaseImageView(ImageView imageView) {
        Drawable d = imageView.getDrawable();
        if (d != null) {
            d.setCallback(null);
        }
        imageView.setImageDrawable(null);
        imageView.setBackgroundDrawable(null);
    }
}
