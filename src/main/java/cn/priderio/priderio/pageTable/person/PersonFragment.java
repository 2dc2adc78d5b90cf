/*
 * Drives the personal tab: it shows the user's avatar and name and the app version, and offers
 * entries that open the info, message, family member, feedback and about screens. Once its view
 * exists it reports a screen view, looks up its widgets and starts a MyInfoRequest, whose success
 * callback fills the avatar, the name and the cached _mode. onStart repeats that request only when
 * the shared MyInfoConsts.state flag is set, and it pairs with onStop to attach and drop the
 * header background. The exit button runs PersonUserLogoutRequest, whose callbacks toggle the
 * loading view and send the user to LoginActivity.
 */
package cn.priderio.priderio.pageTable.person;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.MyInfoConsts;
import cn.priderio.priderio.consts.port.MyInfoRequestPort;
import cn.priderio.priderio.consts.port.PersonUserLogoutRequestPort;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.loginRegister.LoginActivity;
import cn.priderio.priderio.main.WoJia365app;
import cn.priderio.priderio.mode.MyInfoMode;
import cn.priderio.priderio.pageTable.myHome.MyHomeFamilyMemberActivity;
import cn.priderio.priderio.request.MyInfoRequest;
import cn.priderio.priderio.request.PersonUserLogoutRequest;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushManager;

public class PersonFragment extends Fragment implements PersonUserLogoutRequestPort, MyInfoRequestPort {

    private ImageView _heardImage;
    private RelativeLayout _myMessage;
    private RelativeLayout _fragment;
    private RelativeLayout _feedBack;
    private RelativeLayout _about;

    private TextView _myMessageText;
    private TextView _fragmentText;
    private TextView _feedBackText;
    private TextView _aboutText;

    private TextView _footerVersion;
    private Button _exitLoginButton;
    private TextView _telNumber;

    private RelativeLayout _reRelativeLayout;

    /**
     * Holds the latest profile from MyInfoRequest. It stays null until the first success callback
     * and is handed to PersonMyInfoActivity as the "MyInfo" extra.
     */
    private MyInfoMode _mode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Analytics here goes straight through the application's APP_TRACKER, not the
        // GetGoogleTracker helper that the other person screens use.
        Tracker t = ((WoJia365app) getActivity().getApplication()).getTracker(WoJia365app.TrackerName.APP_TRACKER);
        t.setScreenName("tabPersonalView");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Widgets are found through the host activity's hierarchy rather than the view argument,
        // so each id must resolve somewhere in the activity's current layout.
        _telNumber = (TextView) getActivity().findViewById(R.id.person_tel_name);
        _heardImage = (ImageView) getActivity().findViewById(R.id.person_image);

        _reRelativeLayout = (RelativeLayout) getActivity().findViewById(R.id.person_relativeLayout);
        _myMessage = (RelativeLayout) getActivity().findViewById(R.id.person_my_message);
        _fragment = (RelativeLayout) getActivity().findViewById(R.id.person_fragment);
        _feedBack = (RelativeLayout) getActivity().findViewById(R.id.person_feed_back);
        _about = (RelativeLayout) getActivity().findViewById(R.id.person_about);

        _myMessageText = (TextView) getActivity().findViewById(R.id.person_my_message_text);
        _fragmentText = (TextView) getActivity().findViewById(R.id.person_fragment_text);
        _feedBackText = (TextView) getActivity().findViewById(R.id.person_feed_back_text);
        _aboutText = (TextView) getActivity().findViewById(R.id.person_about_text);

        addFooterView();
        onFontChange();
        // The first info load runs on every view creation; later reloads come only from onStart
        // when the flag is set.
        getListRequestDate();
        _heardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PersonMyInfoActivity.class);
                // _mode may still be null here if the info request has not succeeded yet.
                intent.putExtra("MyInfo", _mode);
                startActivity(intent);
            }
        });

        _myMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PersonMyMessageActivity.class);
                startActivity(intent);
            }
        });

        _fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyHomeFamilyMemberActivity.class);
                intent.putExtra("Person", "Per");
                startActivity(intent);
            }
        });

        _feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PersonFeedBackActivity.class);
                startActivity(intent);
            }
        });

        _about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PersonAboutActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before the reload starts, so each setting of it causes exactly one
        // refresh, even if that request fails.
        if (MyInfoConsts.state) {
            MyInfoConsts.state = false;
            getListRequestDate();
        }
        // This restores the background that onStop removes. The two calls must stay paired, or the
        // header comes back blank after the tab has been stopped once.
        _reRelativeLayout.setBackgroundResource(R.drawable.person_back);
    }

    private void addFooterView() {
        _exitLoginButton = (Button) getActivity().findViewById(R.id.list_person_exit_button_text);
        _exitLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUserLogoutRequest();
            }
        });
        _footerVersion = (TextView) getActivity().findViewById(R.id.list_person_current_version);
        String version = getVersion();
        // The label is the current_version string, a space-colon-space separator, then whatever
        // getVersion returns, including its fallback text.
        _footerVersion.setText(getActivity().getResources().getString(R.string.current_version) + " : " + version);
    }

    /**
     * Reads the versionName of this app's own package from PackageManager. If the lookup throws,
     * it prints the trace and returns the network_errors string resource, so the caller gets that
     * text instead of an exception.
     */
    public String getVersion() {
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return getActivity().getResources().getString(R.string.network_errors);
        }
    }

    private void getListRequestDate() {
        MyInfoRequest mRequest = new MyInfoRequest();
        // Registering this fragment as the port routes start, success and failure back to the
        // onMyInfoRequestPort methods below.
        mRequest.set_requestPort(this);
        mRequest.start();
    }

    public void getUserLogoutRequest() {
        PersonUserLogoutRequest request = new PersonUserLogoutRequest();
        request.setRequestPort(this);
        request.start();
    }

    @Override
    public void onPersonUserLogoutRequestPortStart() {
        LoadingViewHelper.showLoadingView(getActivity());
    }

    @Override
    public void onPersonUserLogoutRequestPortSuccess(boolean status) {
        LoadingViewHelper.hideLoadingView();
        // Both outcomes leave for LoginActivity. Only a true status first overwrites the five
        // stored values with empty strings and re-registers push with an empty account.
        if (status) {
            DateReadOrWriteHelp readOrWriteHelp = new DateReadOrWriteHelp();
            readOrWriteHelp.getWriteDate("");
            readOrWriteHelp.getWriteQiNiuBaseUrl("");
            readOrWriteHelp.getWriteQiNiuAppUserImagePath("");
            readOrWriteHelp.getWriteQiNiuDeviceUserImagePath("");
            readOrWriteHelp.getWriteQiNiuToken("");
            XGPushManager.registerPush(getActivity(), "");
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            // Finishing the host activity keeps the back button from returning to this tab after
            // logout.
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.log_out_failure), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onPersonUserLogoutRequestPortFailure() {
        // A failed logout request only hides the loading view, leaving the user on this tab with
        // the stored values untouched.
        LoadingViewHelper.hideLoadingView();
    }

    private void onFontChange() {
    }

    @Override
    public void onMyInfoRequestPortStart() {
        LoadingViewHelper.showLoadingView(getActivity());
    }

    @Override
    public void onMyInfoRequestPortSucceed(MyInfoMode mode) {
        LoadingViewHelper.hideLoadingView();
        _mode = mode;
        // ImageLoader loads heardImageUrl into the avatar view asynchronously. The name, not a
        // phone number, is what goes into the _telNumber view.
        ImageLoader.getInstance().displayImage(_mode.heardImageUrl, _heardImage);
        _telNumber.setText(_mode.name);
    }

    @Override
    public void onMyInfoRequestPortFailure() {
        // A failure keeps any earlier _mode and the values already on screen unchanged.
        LoadingViewHelper.hideLoadingView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the background drawable while the tab is stopped; onStart sets it again.
        _reRelativeLayout.setBackgroundDrawable(null);
    }
}
