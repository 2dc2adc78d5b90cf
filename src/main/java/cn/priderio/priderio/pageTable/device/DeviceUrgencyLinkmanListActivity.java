/*
 * Lists the emergency contacts that can be added for a blood-pressure device user, looked up by
 * that user's IMSI. onCreate reads the serialized AddBloodPressureUserMode from the intent extras
 * and inflates both placeholder stubs hidden. It then starts DeviceUrgencyLinkmanListRequest with
 * this activity as its callback port. The start, succeed and failure callbacks show and hide the
 * loading view, and on success the returned list chooses between the empty placeholder and an
 * adapter-backed list. Tapping a row adds that contact to the received bundle and forwards it to
 * DeviceAddUrgencyLinkmanActivity.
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

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.dervice.DeviceUrgencyLinkmanListAdapter;
import cn.priderio.priderio.consts.port.DeviceUrgencyLinkmanListRequestPort;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.mode.AddBloodPressureUserMode;
import cn.priderio.priderio.mode.DeviceUrgencyLinkmanListMode;
import cn.priderio.priderio.request.DeviceUrgencyLinkmanListRequest;

import java.util.ArrayList;

/**
 * 添加血压计的紧急联系人的列表窗口
 */
public class DeviceUrgencyLinkmanListActivity extends Activity implements DeviceUrgencyLinkmanListRequestPort {

    private ImageView _returnImage;    // 返回按钮

    private ViewStub _noUserViewStub;    // 当前用户为空占位图

    private ViewStub _haveUserViewStub;    // 当前用户不为空占位图

    private ListView _listView;

    /**
     * Starts empty and is replaced, not filled, by the list given to the success callback; row
     * clicks index into whatever list it holds at that moment.
     */
    private ArrayList<DeviceUrgencyLinkmanListMode> _arrList;    // 用户列表集合

    private DeviceUrgencyLinkmanListAdapter _adaAdapter;        // 用户列表适配器

    /**
     * The launching intent's extras, kept so a row click can add the chosen contact to them and
     * pass user and contact on together.
     */
    private Bundle bundle;

    private AddBloodPressureUserMode userMode;

    private String foxSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_urgency_linkman_list);
        GetGoogleTracker.Start(this, "getAddableEmergencyListView");

        //接收传递过来的信息
        bundle = getIntent().getExtras();
        // The launching intent must carry extras with this key, since userMode.imsi is read a few
        // lines below to start the request.
        userMode = (AddBloodPressureUserMode) bundle.getSerializable("AddBloodPressureUserMode");
        // Both placeholders end up inflated and hidden, so neither shows until the request
        // answers.
        initializeViewStub();

        _listView = (ListView) this.findViewById(R.id.device_urgency_linkman_list);
        _returnImage = (ImageView) this.findViewById(R.id.device_urgency_linkman_title_text);

        _arrList = new ArrayList<DeviceUrgencyLinkmanListMode>();

        String imsi = userMode.imsi;
        // The request is started once per onCreate; its outcome arrives only through the
        // onDeviceUrgencyLinkmanListPort callbacks below.
        getListDate(imsi);                    // 获取用户列表
        onFontChange();                        // 设置字体样式

        /*返回*/
        _returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceUrgencyLinkmanListActivity.this.finish();

            }
        });

        /*添加紧急联系人列表*/
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight onto _arrList because the adapter was built from this
                // same list.
                DeviceUrgencyLinkmanListMode adapterModel = _arrList.get(position);
                // The contact goes in beside the AddBloodPressureUserMode entry already in the
                // bundle, so the next screen receives both the user and the chosen contact.
                bundle.putSerializable("AddressBookModeLink", adapterModel);
                Intent intent = new Intent(DeviceUrgencyLinkmanListActivity.this, DeviceAddUrgencyLinkmanActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // Closing here means Back from the add screen does not return to this list.
                DeviceUrgencyLinkmanListActivity.this.finish();

            }
        });
    }

    /**
     * 获取用户列表
     * 
     * @param imsi
     */
    private void getListDate(String imsi) {
        DeviceUrgencyLinkmanListRequest listRequest = new DeviceUrgencyLinkmanListRequest();
        listRequest.set_requestPort(this);
        listRequest.start(imsi);
    }

    /*开始请求端口*/
    @Override
    public void onDeviceUrgencyLinkmanListPortStart() {
        LoadingViewHelper.showLoadingView(this);
    }

    /*成功请求端口*/
    @Override
    public void onDeviceUrgencyLinkmanListPortSucceed(ArrayList<DeviceUrgencyLinkmanListMode> arrayList) {
        LoadingViewHelper.hideLoadingView();
        // An empty result shows the placeholder and sets no adapter.
        _arrList = arrayList;
        if (_arrList.size() == 0) {
            ShowNoUserViewStub();
        }
        else {
            ShowHaveUserViewStub();
            // A new adapter is built on each success rather than updating an earlier one.
            _adaAdapter = new DeviceUrgencyLinkmanListAdapter(_arrList, this);
            _listView.setAdapter(_adaAdapter);
        }
    }

    /*失败请求端口*/
    @Override
    public void onDeviceUrgencyLinkmanListPortFailure() {
        // On failure only the loading view is hidden, so both placeholders stay hidden as
        // initializeViewStub left them.
        LoadingViewHelper.hideLoadingView();
    }

    /**
     * 设置字体样式
     */
    private void onFontChange() {

    }

    /*初始化ViewStub*/
    private void initializeViewStub() {
        //初始化用户为空时候的界面
        _noUserViewStub = (ViewStub) this.findViewById(R.id.device_urgency_linkman_no_user_view_stub);
        // Once inflated, setVisibility on the stub is passed on to the inflated layout, which is
        // how the two Show methods switch placeholders later; each stub can be inflated only once.
        _noUserViewStub.inflate();
        //隐藏当前界面
        _noUserViewStub.setVisibility(View.GONE);
        //初始化用户不为空时候的界面
        _haveUserViewStub = (ViewStub) this.findViewById(R.id.device_urgency_linkman_have_user_view_stub);
        _haveUserViewStub.inflate();
        //隐藏当前界面
        _haveUserViewStub.setVisibility(View.GONE);
    }

    /*用户为空时候的界面显示*/
    private void ShowNoUserViewStub() {
        _noUserViewStub.setVisibility(View.VISIBLE);
        _haveUserViewStub.setVisibility(View.GONE);
    }

    /*用户不为空时候的界面显示*/
    private void ShowHaveUserViewStub() {
        _noUserViewStub.setVisibility(View.GONE);
        _haveUserViewStub.setVisibility(View.VISIBLE);
    }
}
