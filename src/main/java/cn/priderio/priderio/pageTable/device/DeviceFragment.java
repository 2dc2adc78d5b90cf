/*
 * Device tab: lists the devices returned by DeviceFragmentRequest, with this fragment as its
 * callback port. An empty result shows the not-exist stub; otherwise the rows go into a new list
 * adapter. The add image opens DeviceAddDeviceActivity. Tapping a row stores its id in
 * DeviceTypeConsts.id and opens DeviceBloodPressureParticularsActivity with that row. onStart
 * reloads the list when DeleteMark.isDeleteFragment is set and restores the add image that onStop
 * cleared.
 */
package cn.priderio.priderio.pageTable.device;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.dervice.DeviceMyDeviceAdapter;
import cn.priderio.priderio.consts.DeleteMark;
import cn.priderio.priderio.consts.DeviceTypeConsts;
import cn.priderio.priderio.consts.port.DeviceFragmentRequestPort;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.DeviceFragmentMode;
import cn.priderio.priderio.request.DeviceFragmentRequest;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class DeviceFragment extends Fragment implements DeviceFragmentRequestPort {


    private ImageView _deviceAddImage;
    private ArrayList<DeviceFragmentMode> _arrayList;
    private DeviceMyDeviceAdapter _deviDeviceMyDeviceAdapter;
    private ListView _listView;
    private ViewStub _deviceExistUser;
    private ViewStub _deviceNotExistUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the container's layout params are not applied to the root
        // view.
        return inflater.inflate(R.layout.fragment_device, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Google analytics
        Tracker tracker = ((WoJia365app) getActivity().getApplication()).getTracker(WoJia365app.TrackerName.APP_TRACKER);
        tracker.setScreenName("tabDeviceTypeListView");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Both stubs are inflated and hidden before the request starts, so the success callback
        // can toggle them.
        initializeExistUser();
        initializeNotExistUser();
        getArrayListData();
        _deviceAddImage = (ImageView) getActivity().findViewById(R.id.device_add_image);
        _listView = (ListView) getActivity().findViewById(R.id.device_listview);

        // 字体
        onFontChange();

        // 添加图片的点击事件
        _deviceAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), DeviceAddDeviceActivity.class);
                startActivity(intent);
            }
        });

        // 列表的点击事件
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row is read from the adapter that shows it, as _arrayList is emptied while
                // the list reloads.
                DeviceFragmentMode fragmentMode = (DeviceFragmentMode) parent.getItemAtPosition(position);
                // The tapped row's id is also kept in the shared DeviceTypeConsts.id for later
                // screens.
                DeviceTypeConsts.id = fragmentMode.id;
                Intent intent = new Intent(getActivity(),
                        DeviceBloodPressureParticularsActivity.class);
                // The row object itself travels as an intent extra, so its type is Serializable or
                // Parcelable.
                intent.putExtra("fragmentMode", fragmentMode);
                startActivity(intent);
            }
        });
    }

    /**
     * A ViewStub can be inflated only once, so these initializers run once per created view. Later
     * setVisibility calls reach the inflated layout.
     */
    private void initializeExistUser() {
        _deviceExistUser = (ViewStub) getActivity().findViewById(
                R.id.device_exist_user_viewstub);
        _deviceExistUser.inflate();
        _deviceExistUser.setVisibility(View.GONE);
    }

    private void initializeNotExistUser() {
        _deviceNotExistUser = (ViewStub) getActivity().findViewById(
                R.id.device_not_exist_user_viewstub);
        _deviceNotExistUser.inflate();
        _deviceNotExistUser.setVisibility(View.GONE);
    }

    private void showStateExistUser() {
        _deviceExistUser.setVisibility(View.VISIBLE);
        _deviceNotExistUser.setVisibility(View.GONE);
    }

    private void showStateNotExistUser() {
        _deviceNotExistUser.setVisibility(View.VISIBLE);
        _deviceExistUser.setVisibility(View.GONE);
    }


    // 获取数据源
    private void getArrayListData() {
        // The list is reset to empty before each request; the rows shown until the response
        // arrives keep their adapter's list.
        _arrayList = new ArrayList<>();
        DeviceFragmentRequest fragmentRequest = new DeviceFragmentRequest();
        fragmentRequest.setRequestPort(this);
        fragmentRequest.start();
    }

    @Override
    public void onDeviceFragmentRequestPortStart() {
        LoadingViewHelper.showLoadingView(getActivity());
    }

    @Override
    public void onDeviceFragmentRequestPortSuccess(ArrayList<DeviceFragmentMode> fragmentModes) {
        LoadingViewHelper.hideLoadingView();
        if (fragmentModes.size() == 0) {
            showStateNotExistUser();
        } else {
            showStateExistUser();
            _arrayList = fragmentModes;
            _deviDeviceMyDeviceAdapter = new DeviceMyDeviceAdapter(_arrayList, getActivity());
            _listView.setAdapter(_deviDeviceMyDeviceAdapter);
        }
    }

    @Override
    public void onDeviceFragmentRequestPortFailure() {
        LoadingViewHelper.hideLoadingView();
    }

    // 字体
    private void onFontChange() {

    }

    @Override
    public void onStop() {
        super.onStop();
        releaseImageViews();
    }

    private void releaseImageViews() {
        releaseImageView(_deviceAddImage);
    }

    private void releaseImageView(ImageView imageView) {
        // Detaching the callback stops the drawable from keeping a reference to this view; then
        // the image and background are cleared.
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
        }
        imageView.setImageDrawable(null);
        imageView.setBackgroundDrawable(null);
    }

    @Override
    public void onStart() {
        // Runs after onViewCreated, so _deviceAddImage is already set. The delete flag is cleared
        // before reloading, so a deletion triggers exactly one refresh on the next start.
        super.onStart();
        _deviceAddImage.setImageResource(R.drawable.add);
        if (DeleteMark.isDeleteFragment) {
            DeleteMark.isDeleteFragment = false;
            getArrayListData();
        }
    }
}
