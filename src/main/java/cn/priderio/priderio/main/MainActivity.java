/*
 * Splash screen that plays a scaling animation on a localized cover image, then after a
 * four-second sleep on a background thread asks the server for version information and a token.
 * The version reply picks the path: with no update, the stored user id leads to auto-login, or an
 * empty id leads to the login/register screen. Otherwise a sized dialog offers an optional or
 * forced download, shows its progress and hands the finished APK to the installer. Push
 * registration, the notification callback and an analytics screen hit are set up in onCreate, and
 * onResume keeps any clicked-notification payload so that a successful auto-login can pass it to
 * the tab screen. The dialog, its stubs and its progress views stay null until getDiaLog runs, so
 * the download callbacks rely on it having run first.
 */
package cn.priderio.priderio.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.AppTokenConsts;
import cn.priderio.priderio.consts.GetVersionsUpdateMessageConsts;
import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.port.GetAutoLoginRequestPort;
import cn.priderio.priderio.consts.port.GetQinNiuInfoRequestPort;
import cn.priderio.priderio.consts.port.GetVersionsUpdateMessageRequestPort;
import cn.priderio.priderio.consts.port.IUpdateRequest;
import cn.priderio.priderio.help.ApkInstallHelper;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.updatedialog.force.IForceUpdateDialog;
import cn.priderio.priderio.loginRegister.LoginRegisterActivity;
import cn.priderio.priderio.mode.GetVersionsUpdateMessageMode;
import cn.priderio.priderio.mode.MyMessageMode;
import cn.priderio.priderio.request.GetAutoLoginRequest;
import cn.priderio.priderio.request.GetQinNiuInfoRequest;
import cn.priderio.priderio.request.GetVersionsUpdateMessageRequest;
import cn.priderio.priderio.request.UpdateRequest;
import cn.priderio.priderio.request.requestResolve.XGResolve;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;
import com.tencent.android.tpush.service.XGPushService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 启动界面
 */
public class MainActivity extends Activity implements GetVersionsUpdateMessageRequestPort, IForceUpdateDialog, IUpdateRequest, GetAutoLoginRequestPort, GetQinNiuInfoRequestPort {

    /**
     * Cover image: animated in onCreate and stripped of its drawables in onStop.
     */
    private ImageView _image;
    /**
     * Set only by the version-success callback; the dialog and its buttons read updateFlag and url
     * from it, so they assume that callback has already run.
     */
    private GetVersionsUpdateMessageMode _messageMode;
    /**
     * Time of the last Back press that showed the exit toast; starting at 0 makes the first press
     * always count as more than 2000 ms ago.
     */
    private long _exitTime = 0;
    private Animation anim;
    /**
     * Stays null until getDiaLog builds it once; onStop and onKeyDown change their behaviour
     * depending on whether it exists or is showing.
     */
    private Dialog dialog = null;
    /**
     * Set inside getDiaLog from the progress panel and written by onUpdateRequestProgress.
     */
    private TextView speedRequest;
    private ProgressBar progressBar;
    /**
     * The first two stubs swap between the choice panel and the progress panel; the last two swap
     * between the optional and the forced button rows.
     */
    private ViewStub selectUpdateViewStub;
    private ViewStub requestUpdateViewStub;
    private ViewStub selectViewStub;
    private ViewStub forceViewStub;
    /**
     * Read again from local storage before each auto-login attempt rather than cached once.
     */
    private String userId;
    /**
     * Built on the main thread, so handleMessage runs there even though the timer thread posts to
     * it. The isFinishing check skips the requests when the activity is already ending, for
     * example after onStop finished it during the four-second wait.
     */
    public Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1 && !isFinishing()) {
                getVersionsUpdateMessage();
                getQiNiuToken();
            }
        }
    };

    //推送消息
    private MyMessageMode mode;
    private Tracker mTracker;

    /**
     * Returns true only when the running-process list holds an entry with this process's pid whose
     * name equals the package name; any other process of the app gets false.
     */
    public boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    Message m = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //获取本地用户信息
        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        // Kept in a shared static so other screens can read the user id; the stored value may be
        // empty when nobody has logged in.
        AppTokenConsts.appUserId = dateReadOrWriteHelp.getReadDate();

        WoJia365app application = (WoJia365app) getApplication();
        mTracker = application.getDefaultTracker();
        // The screen name is set before the hit is sent so that the screen view is recorded under
        // it.
        mTracker.setScreenName("Image~365Wojia");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").build());

        // The notification callback is installed only in the main process.
        if(isMainProcess()){
            XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
                @Override
                public void handleNotify(XGNotifaction xGNotifaction) {
                    Log.i("test", "处理信鸽通知："+xGNotifaction);
                    // 获取标签、内容、自定义内容
                    String title = xGNotifaction.getTitle();
                    String content = xGNotifaction.getContent();
                    String customContent = xGNotifaction.getCustomContent();
                    // 如果还要弹出通知，可直接调用以下代码或自己创建Notifaction，否则，本回调将不会弹出通知。
                    xGNotifaction.doNotify();
                }
            });
        }

        Context context = getApplicationContext();
        // Registers the device without an account; onGetAutoLoginRequestPortSuccess registers
        // again with the user id.
        XGPushManager.registerPush(context);
        // Holds this activity only through a weak reference, so a queued message does not keep it
        // alive.
        HandlerExtension mHandler = new HandlerExtension(this);
        m = mHandler.obtainMessage();
        Intent service = new Intent(context, XGPushService.class);
        // Starts the push service explicitly through the application context.
        context.startService(service);

        _image = (ImageView) findViewById(R.id.main_image);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_RelativeLayout_back);

        //解决国际化问题
        if (InternationalizationConsts.LANGUAGE.equals("zh-CN")) {
            // Only "zh-CN" and "en-US" are matched; any other language leaves the image set by the
            // layout.
            _image.setImageResource(R.drawable.front_cover03);
        } else if (InternationalizationConsts.LANGUAGE.equals("en-US")) {
            _image.setImageResource(R.drawable.front_cover03_en);
        }

        //背景缩放动画
        anim = AnimationUtils.loadAnimation(this, R.anim.main_image_anim);
        _image.startAnimation(anim);

        //线程睡眠四秒跳转到下一界面功能
        Thread pageSwitching = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sleeping on a separate thread keeps the UI thread free to run the animation;
                    // the message goes through handle because the requests and the dialog must
                    // start on the main thread. If the sleep is interrupted, no message is sent
                    // and the splash stays put.
                    Thread.sleep(4000);
                    Message message = new Message();
                    message.what = 1;
                    handle.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        // The thread is not tied to the lifecycle, so its message still arrives after the activity
        // ends; handle's isFinishing check covers that case.
        pageSwitching.start();
    }

    //获取版本信息
    private void getVersionsUpdateMessage() {
        // The reply arrives through the onGetVersionsUpdateMessagePort callbacks below.
        GetVersionsUpdateMessageRequest getVersionsUpdateMessageRequest = new GetVersionsUpdateMessageRequest();
        getVersionsUpdateMessageRequest.set_requestPort(this);
        getVersionsUpdateMessageRequest.start();
    }

    //自动登录
    private void getAutoLogin(String user_id) {
        GetAutoLoginRequest getAutoLoginRequest = new GetAutoLoginRequest();
        getAutoLoginRequest.setRequestPort(this);
        // The outcome arrives in onGetAutoLoginRequestPortSuccess or
        // onGetAutoLoginRequestPortFailure.
        getAutoLoginRequest.start(user_id);
    }

    //获取七牛token
    private void getQiNiuToken() {
        // All three callbacks for this request are empty here, so its result never changes
        // navigation.
        GetQinNiuInfoRequest req = new GetQinNiuInfoRequest();
        req.setRequestPort(this);
        req.start();
    }

    /**
     * An empty url makes the tap do nothing.
     */
    @Override
    public void forceUpdateTapped() {
        //通知下载
        if (_messageMode.url.length() > 0) {
            sendUpdateRequest(_messageMode.url);
        }
    }

    @Override
    public void onGetVersionsUpdateMessagePortStart() {

    }

    //版本更新消息请求返回
    @Override
    public void onGetVersionsUpdateMessagePortSuccess(GetVersionsUpdateMessageMode messageMode) {
        // Stored so that the dialog and its buttons can read the flag and url later.
        _messageMode = messageMode;

        // Any flag other than UPDATE_FLAG_NO opens the dialog; inside it, UPDATE_FLAG_OK picks the
        // forced buttons and every other value picks the optional ones.
        if (_messageMode.updateFlag == GetVersionsUpdateMessageConsts.UPDATE_FLAG_NO) {
            DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
            userId = dateReadOrWriteHelp.getReadDate();
            // A null id fails the second test, because "".equals(null) is false, so both null and
            // empty ids go to login. This activity is not finished here; onStop finishes it once
            // the next screen covers it and no dialog is showing.
            if (!"".equals(userId) && userId != null) {
                getAutoLogin(userId);
            } else {
                //跳转到注册或登录页面
                Intent intent = new Intent(this, LoginRegisterActivity.class);
                startActivity(intent);
            }
        } else {
            //显示版本更新文字
            getDiaLog(_messageMode.msg, _messageMode.errorInfo);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        XGPushManager.getContext();
        // Returns the clicked notification when the activity was opened from a push click, and
        // null otherwise.
        XGPushClickedResult result = XGPushManager.onActivityStarted(MainActivity.this);
        Log.d("TPush", "onResumeXGPushClickedResult:" + result);
        if (result != null) {
            // Kept for onGetAutoLoginRequestPortSuccess, which forwards it as "msgData"; the time
            // is parsed out of the custom content by XGResolve.getStart.
            mode = new MyMessageMode();
            mode.title = result.getTitle();
            mode.content = result.getContent();
            mode.time = XGResolve.getStart(result.getCustomContent());
            // When other activities already sit below this one in the task, the splash closes
            // instead of running its flow again; the pending timer message is then dropped by
            // handle's isFinishing check.
            if (!this.isTaskRoot()) {
                finish();
            }
        }
    }

    @Override
    public void onGetVersionsUpdateMessagePortFailure() {
        // There is no retry: a failed version check goes straight to the login screen.
        Toast.makeText(this, getResources().getString(R.string.update_failed_check_the_network), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, LoginRegisterActivity.class);
        startActivity(intent);
    }

    //开始下载更新文件
    private void sendUpdateRequest(String url) {
        UpdateRequest req = new UpdateRequest();
        req.setDelegate(this);
        // The file is saved as "priderio.apk", and progress and the result come back through the
        // onUpdateRequest callbacks.
        req.doRequest(url, "priderio.apk");
    }

    @Override
    public void onUpdateRequestStart() {

    }

    @Override
    public void onUpdateRequestProgress(int progress) {
        // Needs getDiaLog to have set progressBar and speedRequest; for example, 42 moves the bar
        // to 42 and shows "42%".
        progressBar.setProgress(progress);
        speedRequest.setText(progress + "%");
    }

    //下载完毕，回调函数
    @Override
    public void onUpdateRequestSuccess(File file) {
        // Dismissing first means onStop finds no showing dialog if the installer covers this
        // screen, so it releases the image and finishes.
        dialog.dismiss();
        selectUpdateViewStub.setVisibility(View.GONE);
        requestUpdateViewStub.setVisibility(View.GONE);
        //安装apk文件
        ApkInstallHelper.installAPK(getApplicationContext(), file);
    }

    @Override
    public void onUpdateRequestFailure(String err) {
        // The dialog stays on the progress panel, where the choice buttons are hidden.
        Toast.makeText(this, getResources().getString(R.string.update_failed_check_the_network), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetAutoLoginRequestPortStart() {

    }

    @Override
    public void onGetAutoLoginRequestPortSuccess(boolean status) {
        // This local shadows the userId field; it is read fresh for the push account binding.
        DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
        String userId = dateReadOrWriteHelp.getReadDate();
        // Binds push to the account whatever the login status; success and failure are only
        // logged.
        XGPushManager.registerPush(this,userId,new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        if (status) {
            //登陆成功，直接跳转首页
            Intent intent = new Intent(this, MainTabActivity.class);
            // The tab screen is started in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Stays null unless onResume saw a clicked notification.
            intent.putExtra("msgData", mode);
            startActivity(intent);
            finish();
        } else {
            //登陆失败，跳转登陆页面
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onGetAutoLoginRequestPortFailure() {
        //登录跳转
        Intent intent = new Intent(this, LoginRegisterActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        // Leaving the splash while no update dialog is visible finishes it, which also ends the
        // login-screen paths that do not call finish themselves. While the dialog is showing, the
        // activity is kept so the user can come back to it.
        if (dialog == null || !dialog.isShowing()) {
            releaseImageViews();
            finish();
        }
        super.onStop();
    }

    //清除资源，内存泄露问题
    private void releaseImageViews() {
        releaseImageView(_image);
    }

    private void releaseImageView(ImageView imageView) {
        // Clearing the callback stops the drawable from holding a reference back to the view and
        // its activity.
        Drawable d = imageView.getDrawable();
        if (d != null) {
            d.setCallback(null);
        }
        imageView.setImageDrawable(null);
        imageView.setBackgroundDrawable(null);
    }

    @Override
    public void onGetQinNiuInfoRequestPortStart() {

    }

    @Override
    public void onGetQinNiuInfoRequestPortSucceed() {

    }

    @Override
    public void onGetQinNiuInfoRequestPortFailure() {

    }

    //显示版本更新对话框
    public void getDiaLog(String upDateTitle, String errorMsg) {
        // The dialog is built only once; later calls just show the existing one again.
        if (dialog == null) {
            // 首先得到整个View
            LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
            // 获得自定义布局对象的View
            final android.view.View view = inflater.inflate(R.layout.view_dia_log, null);
            // 创建一个Dialog
            dialog = new Dialog(this, R.style.my_diaLog);
            dialog.cancel();
            // 设置无标题
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 设置布局显示
            dialog.getWindow().setContentView(view);
            // Taps outside are ignored, so the user must use one of the dialog's buttons.
            dialog.setCanceledOnTouchOutside(false);
            //获取当前窗口对象
            Window mWindow = dialog.getWindow();
            //让Dialog居中显示
            mWindow.setGravity(Gravity.CENTER);
            //获取窗口管理器
            WindowManager m = getWindowManager();
            //获取屏幕尺寸
            Display d = m.getDefaultDisplay();
            //获取窗口属性
            WindowManager.LayoutParams p = mWindow.getAttributes();
            //对话框高度的设置,根据屏幕大小来算
            p.height = (int) (d.getHeight() * 0.35);
            // Sized from the display with truncating casts; for example, a 1080x1920 display gives
            // a dialog 864 wide and 672 high.
            p.width = (int) (d.getWidth() * 0.8);
            mWindow.setAttributes(p);
            // The stubs must be inflated before the show methods below toggle them and before the
            // findViewById calls, which only find views that inflated stubs put into the
            // hierarchy.
            initializeDiaLog(view);
            showSelectDate();
            if (_messageMode.updateFlag == GetVersionsUpdateMessageConsts.UPDATE_FLAG_OK) {
                showForceButtonDate();
            } else {
                showSelectButtonDate();
            }
            // These lookups work only because initializeDiaLog has already inflated the stubs that
            // hold these views.
            TextView text = (TextView) view.findViewById(R.id.dia_log_title_text);
            TextView content = (TextView) view.findViewById(R.id.dia_log_content_text);
            Button button = (Button) view.findViewById(R.id.dia_log_update_button);
            Button notButton = (Button) view.findViewById(R.id.dia_log_not_update_button);
            Button forceButton = (Button) view.findViewById(R.id.dia_log_update_button_force);
            TextView request = (TextView) view.findViewById(R.id.request_title);
            TextView textRequest = (TextView) view.findViewById(R.id.request_content);
            progressBar = (ProgressBar) view.findViewById(R.id.per);
            speedRequest = (TextView) view.findViewById(R.id.text_speed);
            //赋值
            text.setText(upDateTitle);
            content.setText(errorMsg);
            // The progress panel reuses the update title.
            textRequest.setText(upDateTitle);
            //加监听事件
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to the progress panel before the download starts, so progress
                    // updates have a visible target.
                    showRequestDate();
                    //通知下载
                    if (_messageMode.url.length() > 0) {
                        sendUpdateRequest(_messageMode.url);
                    }
                }
            });
            notButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the dialog is dismissed, the same stored-id branch as the no-update
                    // path decides between auto-login and the login screen.
                    dialog.dismiss();
                    //自动登录
                    DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
                    userId = dateReadOrWriteHelp.getReadDate();
                    if (!"".equals(userId) && userId != null) {
                        getAutoLogin(userId);
                    } else {
                        //跳转到注册或登录页面
                        Intent intent = new Intent(MainActivity.this, LoginRegisterActivity.class);
                        startActivity(intent);
                    }
                }
            });
            forceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRequestDate();
                    //通知下载
                    if (_messageMode.url.length() > 0) {
                        // Same behaviour as the optional update button, shown when the server
                        // demands the update.
                        sendUpdateRequest(_messageMode.url);
                    }
                }
            });
        }
        dialog.show();
    }

    //判断退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press counts; auto-repeats while the key is held fall through
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Two presses within 2000 ms exit. For example, a press at t=10000 shows the toast and
            // sets _exitTime; a press at t=11500 has a gap of 1500 and exits, while one at t=12500
            // would show the toast again.
            if ((System.currentTimeMillis() - _exitTime) > 2000) {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.out_of_all), Toast.LENGTH_SHORT).show();
                _exitTime = System.currentTimeMillis();
            } else {
                ExitAllActivity.getInstance().exit();
                finish();
                // Ends the process, so nothing below runs on this branch.
                System.exit(0);
            }

            //自动登录
            // Only once the update dialog has been closed: before that the splash's own timer leads on.
            if (dialog == null) {
                // By the code, this returns whenever no dialog was ever built. Once one exists,
                // whether showing or dismissed, a press that only showed the toast also starts
                // auto-login or the login screen.
                return true;
            }
            DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();
            userId = dateReadOrWriteHelp.getReadDate();
            if (!"".equals(userId) && userId != null) {
                getAutoLogin(userId);
            } else {
                //跳转到注册或登录页面
                Intent intent = new Intent(MainActivity.this, LoginRegisterActivity.class);
                startActivity(intent);
            }
            return true;
        } else {
            // Keys other than a first Back press keep their default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    //加载样式
    private void initializeDiaLog(View view) {
        // Each stub is inflated and then hidden. After inflation, a stub's setVisibility is
        // applied to the view it inflated, which is what the show methods below rely on.
        selectUpdateViewStub = (ViewStub) view.findViewById(R.id.select_update);
        selectUpdateViewStub.inflate();
        selectUpdateViewStub.setVisibility(View.GONE);
        requestUpdateViewStub = (ViewStub) view.findViewById(R.id.request_update);
        requestUpdateViewStub.inflate();
        requestUpdateViewStub.setVisibility(View.GONE);
        selectViewStub = (ViewStub) view.findViewById(R.id.select_update_view_stub);
        selectViewStub.inflate();
        selectViewStub.setVisibility(View.GONE);
        forceViewStub = (ViewStub) view.findViewById(R.id.select_force_view_stub);
        forceViewStub.inflate();
        forceViewStub.setVisibility(View.GONE);
    }

    //加载请求
    private void showRequestDate() {
        // Hides the choice panel and shows the download progress panel.
        selectUpdateViewStub.setVisibility(View.GONE);
        requestUpdateViewStub.setVisibility(View.VISIBLE);
    }

    //加载选择界面
    private void showSelectDate() {
        // Initial state of the dialog: the choice panel is shown and progress is hidden.
        selectUpdateViewStub.setVisibility(View.VISIBLE);
        requestUpdateViewStub.setVisibility(View.GONE);
    }

    //推荐更新样式
    private void showSelectButtonDate() {
        // The optional row, which contains the skip button.
        selectViewStub.setVisibility(View.VISIBLE);
        forceViewStub.setVisibility(View.GONE);
    }

    //强制更新样式
    private void showForceButtonDate() {
        // The forced row, which has only the force-update button, so the dialog cannot be skipped.
        forceViewStub.setVisibility(View.VISIBLE);
        selectViewStub.setVisibility(View.GONE);
    }

    /**
     * Static, so it holds no implicit reference to the activity; the activity is reached only
     * through the weak reference below.
     */
    private static class HandlerExtension extends Handler {
        WeakReference<MainActivity> mActivity;

        HandlerExtension(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns null once the activity has been garbage-collected.
            MainActivity theActivity = mActivity.get();
            if (theActivity == null) {
                theActivity = new MainActivity();
            }
            if (msg != null) {
                Log.w("TPush", msg.obj.toString());
            }
        }
    }
}
