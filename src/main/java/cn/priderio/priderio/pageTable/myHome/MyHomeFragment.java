/*
 * Shows the "my home" tab: a pull-to-refresh list of family members' readings that switches
 * between a list layout and an empty-state layout, plus a way to replace the avatar. List loads go
 * through MyHomeFragmentRequest, whose callbacks update the shared page and index counters,
 * rebuild the adapter and pick the layout; a broadcast or the isMyHome flag in onStart reloads
 * page 1. The avatar path runs from an action sheet to a camera or gallery intent, through
 * CropHelper back into onCompressed, then UploadHelper, whose delegate callbacks drive a progress
 * view and finally a MyInfoUpdateRequest carrying the new URL.
 */
package cn.priderio.priderio.pageTable.myHome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.myHome.MyHomeDeviceUserListViewAdapter;
import cn.priderio.priderio.consts.AppTokenConsts;
import cn.priderio.priderio.consts.OnFontChangeConst;
import cn.priderio.priderio.consts.port.MyHomeFragmentPort;
import cn.priderio.priderio.consts.port.MyHomeFragmentRequestPort;
import cn.priderio.priderio.consts.port.MyInfoUpdateRequestPort;
import cn.priderio.priderio.help.BitMapHelper;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.help.RandomHelper;
import cn.priderio.priderio.help.customfragment.KeyActionFragment;
import cn.priderio.priderio.help.myHomeImage.BitmapUtil;
import cn.priderio.priderio.help.myHomeImage.CropHandler;
import cn.priderio.priderio.help.myHomeImage.CropHelper;
import cn.priderio.priderio.help.myHomeImage.CropParams;
import cn.priderio.priderio.help.updatedialog.ProgressingView;
import cn.priderio.priderio.help.upload.IUploadDelegate;
import cn.priderio.priderio.help.upload.UploadHelper;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyHomeFragmentAllMode;
import cn.priderio.priderio.mode.MyHomeFragmentMode;
import cn.priderio.priderio.mode.MyInfoUpdateMode;
import cn.priderio.priderio.request.MyHomeFragmentRequest;
import cn.priderio.priderio.request.MyInfoUpdateRequest;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 我的家
 */
public class MyHomeFragment extends KeyActionFragment implements MyHomeFragmentRequestPort, MyHomeFragmentPort, IUploadDelegate,
        MyInfoUpdateRequestPort, CropHandler {

    //用户是否存在
    private ViewStub _myHomeExistUser;
    private ViewStub _myHomeNotExistUser;

    private TextView _addFragmentText;

    /**
     * Rows shown by the adapter; created empty on the first load and, after each non-empty
     * response, left holding only that response's page.
     */
    private ArrayList<MyHomeFragmentMode> _fragmentModeList;
    private PullToRefreshListView _listview;

    private String _imageUrl = null;
    private MyHomeDeviceUserListViewAdapter _myHomeDeviceUserListViewAdapter;
    /**
     * Set true by pull-down and false by pull-up; other loads keep the last value. The success
     * callback reads it to choose how the list is filled, and the failure callback to decide
     * whether to roll page back.
     */
    private boolean isPullDownRefresh = true;
    /**
     * page is the number sent with the next request; index starts at 1 and grows by one per
     * non-empty response, so index == 1 means no rows have arrived since the last reset to page 1.
     */
    int page = 1;
    int index = 1;

    private ImageView _heardImageView;
    private ImageView _loadImage;

    private TextView _titleText;

    private CropParams mCropParams;
    /**
     * Full URL of the last uploaded avatar, built in uploadSuccess and sent by
     * getHeardImageUrlRequest.
     */
    private String _savedHeaderUrl = "";
    private PopupWindow _actionSheet = null;
    /**
     * Row image handed in by the adapter through getMyHomeFragmentPort; when non-null, a finished
     * upload draws into it instead of the header image. Nothing here sets it back to null.
     */
    private ImageView _imageView;
    private File _currentPhotoFile = null;
    private ProgressingView _progressView = null;
    private TextView _noUserText;

    private MyHomeFragmentAllMode _allMode;
    private BroadcastReceiver mReloadReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_home, null);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view shown here is hidden by the list request's success or failure callback.
        LoadingViewHelper.showLoadingView(getActivity());
        Tracker t = ((WoJia365app) getActivity().getApplication()).getTracker(WoJia365app.TrackerName.APP_TRACKER);
        t.setScreenName("tabHomeView");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Registered here and unregistered in onDestroyView, so each created view gets its own
        // registration.
        initBroadcastListener();
        page = 1;
        index = 1;
        mCropParams = new CropParams(getActivity());
        // The stubs are inflated before the lookups below so any views inside them exist when
        // found by id; both start hidden until a response picks a state.
        initializeNotExistUser();
        initializeExistUser();
        getPullToRefreshListView();
        getListViewData(page);
        _titleText = (TextView) getActivity().findViewById(R.id.my_home_fragment_title_text);
        _addFragmentText = (TextView) getActivity().findViewById(R.id.my_home_family_member_textview);
        _noUserText = (TextView) getActivity().findViewById(R.id.my_home_no_user_text);
        _heardImageView = (ImageView) getActivity().findViewById(R.id.my_home_inexist_user_image);
        onFontChange();
        initProgressView();
        _listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable list counts its header row in position, so the row's data sits
                // at position - 1.
                MyHomeFragmentMode fragmentMode = _fragmentModeList.get(position - 1);
                String imsi = fragmentMode.imsi;
                String name = fragmentMode.nickName;
                String tagName = fragmentMode.tagName;
                String time = fragmentMode.MeasureTime;
                Intent intent = new Intent(getActivity(), MyHomeChartActivity.class);
                intent.putExtra("imsi", imsi);
                intent.putExtra("nickName", name);
                intent.putExtra("tagName", tagName);
                intent.putExtra("time", time);
                startActivity(intent);
            }
        });
        _heardImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showActionSheet();
            }
        });
        _addFragmentText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyHomeFamilyMemberActivity.class);
                intent.putExtra("Person", "Person");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // A set isMyHome flag asks for one reload from page 1 when the fragment starts; clearing
        // it makes later starts skip the reload.
        if (AppTokenConsts.isMyHome == true) {
            index = 1;
            page = 1;
            getListViewData(page);
            AppTokenConsts.isMyHome = false;
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    private void initializeExistUser() {
        _myHomeExistUser = (ViewStub) getActivity().findViewById(R.id.my_home_exist_user_viewstub);
        // After inflation, setVisibility on the stub is applied to the inflated view, which is how
        // showStateExistUser and showStateNotExistUser toggle the two layouts later.
        _myHomeExistUser.inflate();
        _myHomeExistUser.setVisibility(View.GONE);

    }

    private void initializeNotExistUser() {
        _myHomeNotExistUser = (ViewStub) getActivity().findViewById(R.id.my_home_not_exist_user_viewstub);
        _myHomeNotExistUser.inflate();
        _myHomeNotExistUser.setVisibility(View.GONE);
    }

    private void showStateExistUser() {
        _myHomeExistUser.setVisibility(View.VISIBLE);
        _myHomeNotExistUser.setVisibility(View.GONE);
    }

    private void showStateNotExistUser() {
        _myHomeNotExistUser.setVisibility(View.VISIBLE);
        _myHomeExistUser.setVisibility(View.GONE);
    }

    /**
     * 获取用户查看设备图表的列表数据
     */
    private void getListViewData(int page) {
        // The list is created on first use so the success callback has one to clear; each call
        // sends a new request whose result arrives through the MyHomeFragmentRequestPort
        // callbacks.
        if (_fragmentModeList == null) {
            _fragmentModeList = new ArrayList<MyHomeFragmentMode>();
        }
        MyHomeFragmentRequest fragmentRequest = new MyHomeFragmentRequest();
        fragmentRequest.setRequestPort(this);
        fragmentRequest.start(page);
    }

    /**
     * 初始化下拉刷新列表
     */
    private void getPullToRefreshListView() {
        Typeface typefaceText = OnFontChangeConst.getStart(getActivity());
        _listview = (PullToRefreshListView) getActivity().findViewById(R.id.my_home_listview);
        // BOTH enables the pull-down and pull-up gestures, which map to the two callbacks below.
        _listview.setMode(PullToRefreshBase.Mode.BOTH);
        _listview.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pull_to_refresh_from_bottom_pull_label));
        _listview.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.refreshing));
        _listview.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.release_to_load));
        _listview.getLoadingLayoutProxy().setTextTypeface(typefaceText);
        _listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                isPullDownRefresh = true;
                // Pull-down steps back one page but never below 1; e.g. page 3 requests page 2,
                // while page 1 requests page 1 again.
                if (page > 1)
                    page--;
                getListViewData(page);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉刷新
                isPullDownRefresh = false;
                // Pull-up requests the next page; a failed request rolls this back in
                // onMyHomeFragmentRequestPortFailure.
                page++;
                getListViewData(page);
            }
        });

    }

    @Override
    public void onMyHomeFragmentRequestPortStart() {
        LoadingViewHelper.showLoadingView(getActivity());
    }

    @Override
    public void onMyHomeFragmentRequestPortSuccess(MyHomeFragmentAllMode allMode) {
        LoadingViewHelper.hideLoadingView();
        // Ends the pull animation whether or not data came back.
        _listview.onRefreshComplete();
        _allMode = allMode;
        if (_allMode != null) {
            _imageUrl = _allMode.appUserImage;
            ImageLoader.getInstance().displayImage(_imageUrl, _heardImageView);
            // An empty page shows the no-user state only while index is 1; once a non-empty page
            // has loaded, an empty one leaves the current list in place.
            if (_allMode.fragmentModeList.size() > 0) {
                index++;
                showStateExistUser();
                // clear runs before both branches, so pull-down swaps in the new list and pull-up
                // refills the emptied one; either way the list ends up holding only this page's
                // rows.
                _fragmentModeList.clear();
                if (isPullDownRefresh == true)
                    _fragmentModeList = _allMode.fragmentModeList;
                else
                    _fragmentModeList.addAll(_allMode.fragmentModeList);
                // The adapter is rebuilt each time so it takes the current list reference and
                // avatar URL.
                _myHomeDeviceUserListViewAdapter = new MyHomeDeviceUserListViewAdapter(_fragmentModeList, getActivity(), _imageUrl);
                _myHomeDeviceUserListViewAdapter.set_port(this);
                _listview.setAdapter(_myHomeDeviceUserListViewAdapter);
            } else if (index == 1) {
                showStateNotExistUser();
            }
        } else {
            showStateNotExistUser();
        }
    }

    @Override
    public void onMyHomeFragmentRequestPortFailure() {
        LoadingViewHelper.hideLoadingView();
        _listview.onRefreshComplete();
        // A failed pull-up asks for the same page next time.
        if (isPullDownRefresh == false && page > 1)
            page--;
        // Any failure, including one after rows were shown, switches to the no-user state.
        showStateNotExistUser();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered again when the view is created again.
        getActivity().unregisterReceiver(mReloadReceiver);
    }


    private void onFontChange() {

    }

    /**
     * 弹出修改头像选择框
     */
    @Override
    public void getMyHomeFragmentPort(ImageView imageView) {
        // Remembers which row image asked for the change so uploadSuccess can update that view.
        _imageView = imageView;
        showActionSheet();

    }

    public void showActionSheet() {
        //1. 从xml文件中获取布局
        View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.template_popupwindow, null);
        // Runs before either intent is built, so camera and gallery both use the refreshed params.
        mCropParams.refreshUri();
        Button itemTakeFromCamera = (Button) mainView.findViewById(R.id.templatePhotograph);
        TextView titleText = (TextView) mainView.findViewById(R.id.template_title_name_text);

        itemTakeFromCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _actionSheet.dismiss();
                // compress is set true here and for the gallery, so onPhotoCropped skips its
                // upload branch for picks started from this sheet.
                mCropParams.enable = false;
                mCropParams.compress = true;
                Intent intent = CropHelper.buildCameraIntent(mCropParams);
                // Both request codes are passed on to CropHelper.handleResult in
                // onActivityResult.
                startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
            }
        });
        Button itemGetFromGallery = (Button) mainView.findViewById(R.id.templatePhoto);

        itemGetFromGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _actionSheet.dismiss();
                mCropParams.enable = false;
                mCropParams.compress = true;
                Intent intent = CropHelper.buildGalleryIntent(mCropParams);
                startActivityForResult(intent, CropHelper.REQUEST_PICK);
            }
        });

        Button actionSheetCancelButton = (Button) mainView.findViewById(R.id.templateUndo);

        actionSheetCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _actionSheet.dismiss();
            }
        });
        //2. 建立popup window
        _actionSheet = new PopupWindow(getActivity());

        //3. 设置背景和触摸属性
        _actionSheet.setBackgroundDrawable(new BitmapDrawable());
        // A background drawable together with focusable and outside-touchable lets the sheet take
        // Back and close on a tap outside it.
        _actionSheet.setFocusable(true);
        _actionSheet.setTouchable(true);
        _actionSheet.setOutsideTouchable(true);
        //4. 设置View
        _actionSheet.setContentView(mainView);
        //5. 设置窗体的长宽和动画
        _actionSheet.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        _actionSheet.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        _actionSheet.setAnimationStyle(R.style.actionSheetBottomStyle);

        //6. 显示窗体
        _actionSheet.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        _actionSheet.update();

    }


    /**
     * 初始化进度条
     */
    private void initProgressView() {
        _progressView = new ProgressingView();
        _progressView.initWithContext(getActivity());
    }

    @Override
    public void onDestroy() {
        // Cached crop files are removed when the fragment is destroyed, and an upload still
        // running reports to no screen.
        CropHelper.clearCacheDir();
        super.onDestroy();
        UploadHelper.shareInstance().removeDelegate(this);
        destroyProgressView();
    }

    /**
     * 销毁进度条
     */
    private void destroyProgressView() {
        _progressView.dismiss();
        _progressView = null;
    }

    /**
     * 显示进度条
     */
    private void showProgressView(String title, String content, boolean canCancel) {
        _progressView.setContent(title, content, canCancel);
        _progressView.showProgressView();
    }

    /**
     * 上传头像图片
     */
    private void sendUploadRequest(byte[] imgBytes) {
        DateReadOrWriteHelp writeHelp = new DateReadOrWriteHelp();

        // Base URL, path and token are read from DateReadOrWriteHelp; the same base URL is read
        // again in uploadSuccess to build the full image URL.
        String relativeUrl = writeHelp.getReadQiNiuBaseUrl();
        String hearImagePath = writeHelp.getReadQiNiuAppUserImagePath();
        String token = writeHelp.getReadQiNiuToken();

        // The delegate is set before the upload starts so uploadbegin, progress and the result
        // callbacks reach this fragment.
        UploadHelper.shareInstance().setDelegate(this);
        // Each upload gets a random .png name.
        String fileName = RandomHelper.random() + ".png";
        UploadHelper.shareInstance().upload(fileName, imgBytes, relativeUrl, hearImagePath, token);
    }

    @Override
    public void uploadbegin(String imageName, byte[] imageBytes) {
        showProgressView("", getResources().getString(R.string.are_uploading_please_later), false);
        // Progress restarts at 0 for each upload, and the view is shown as not cancellable.
        _progressView.updateProgress(0);
    }

    @Override
    public void uploadSuccess(String imgUrl, byte[] imageBytes) {
        _progressView.hideProgressView();
        Toast.makeText(getActivity(), getResources().getString(R.string.avatar_uploaded_successfully), Toast.LENGTH_SHORT).show();
        // The uploaded bytes are decoded locally so the new avatar shows without waiting for a
        // download.
        Bitmap imageBitmap = BitMapHelper.bytesToBitMap(imageBytes);
        if (_imageView == null) {
            _heardImageView.setImageBitmap(imageBitmap);
        } else {
            _imageView.setImageBitmap(imageBitmap);
        }
        DateReadOrWriteHelp writeHelp = new DateReadOrWriteHelp();
        // Example: base URL B and returned name n.png give B/n.png, which is shown, passed to the
        // rebuilt adapter and saved to the user's info.
        _savedHeaderUrl = writeHelp.getReadQiNiuBaseUrl() + '/' + imgUrl;
        _myHomeDeviceUserListViewAdapter = new MyHomeDeviceUserListViewAdapter(_fragmentModeList, getActivity(), _savedHeaderUrl);
        _myHomeDeviceUserListViewAdapter.set_port(this);
        _listview.setAdapter(_myHomeDeviceUserListViewAdapter);
        ImageLoader.getInstance().displayImage(_savedHeaderUrl, _heardImageView);
        // Submits the new URL as the user's image; the result arrives through the
        // MyInfoUpdateRequestPort callbacks.
        getHeardImageUrlRequest();
    }

    @Override
    public void uploadFail(String imgUrl, String error) {
        _progressView.hideProgressView();
        String info = getResources().getString(R.string.picture_upload_failure) + "，" + error;
        Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void progress(String imgNameWithUrl, double percent) {
        // percent is a fraction; e.g. 0.425 becomes 42, since the cast truncates.
        int progress = (int) (percent * 100.0);
        _progressView.updateProgress(progress);
    }

    /**
     * 提交头像链接更新用户信息
     */
    private void getHeardImageUrlRequest() {
        MyInfoUpdateRequest request = new MyInfoUpdateRequest();
        request.setRequestPort(this);
        request.start(null, null, null, _savedHeaderUrl);
    }

    @Override
    public void onMyInfoUpdateRequestPortStart() {
        LoadingViewHelper.showLoadingView(getActivity());
    }

    @Override
    public void onMyInfoUpdateRequestPortSucceed(MyInfoUpdateMode mode) {
        LoadingViewHelper.hideLoadingView();
        // A false status shows the server's errorInfo instead of the success message.
        if (mode.status == true) {
            Toast.makeText(getActivity(), getResources().getString(R.string.update_successful), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), mode.errorInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMyInfoUpdateRequestPortFailure() {
        LoadingViewHelper.hideLoadingView();
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // Uploads only when compression is off; picks started from this sheet turn it on, so they
        // are not uploaded here.
        if (!mCropParams.compress) {
            Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(getActivity(), uri);
            byte[] byteArray = BitMapHelper.bitMapToBytes(bitmap);
            sendUploadRequest(byteArray);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to CropHelper.handleResult, with this
        // fragment acting as its CropHandler.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }


    @Override
    public void onCompressed(Uri uri) {
        // Decodes the compressed image, converts it to bytes and starts the avatar upload.
        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(getActivity(), uri);
        byte[] byteArray = BitMapHelper.bitMapToBytes(bitmap);
        sendUploadRequest(byteArray);
    }

    /**
     * A cancelled or failed pick leaves the avatar and list as they are.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onFailed(String message) {

    }

    /**
     * Lets CropHelper start activities from this fragment, so their results come back to
     * onActivityResult here.
     */
    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the same instance the sheet's buttons configure, so their enable and compress flags
     * are what the crop handling sees.
     */
    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    //初始化广播接收者监听对象（注册广播）
    private void initBroadcastListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.style.my_home");
        // The receiver refreshes the list from page 1 whenever the "com.style.my_home" broadcast
        // arrives; it is registered on the activity until the view is destroyed.
        mReloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                page = 1;
                index = 1;
                getListViewData(page);
            }
        };
        getActivity().registerReceiver(mReloadReceiver, intentFilter);
    }

    public class MyBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("start");
        }
    }

}
