/*
 * Runs the phone-number login screen. Asking for a verification code sends a request and disables
 * the code button for a 30-second countdown; a worker thread counts and a Handler draws the count.
 * Login checks the number and the code, then sends a LoginRequest. Both requests report back
 * through the port methods this activity implements, and a successful login registers for push,
 * stores the number and opens the main tabs. Icons load in onStart and are released in onStop, and
 * both back and the return arrow end the whole process.
 */
package cn.priderio.priderio.loginRegister;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.CurrentTelNumberConsts;
import cn.priderio.priderio.consts.port.GetVerifyCodeRequestPort;
import cn.priderio.priderio.consts.port.LoginRequestPort;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.help.MobilePhoneHelper;
import cn.priderio.priderio.main.MainTabActivity;
import cn.priderio.priderio.mode.MyInfoUpdateMode;
import cn.priderio.priderio.request.GetVerifyCodeRequest;
import cn.priderio.priderio.request.LoginRequest;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

//登录界面

public class LoginActivity extends Activity implements LoginRequestPort, GetVerifyCodeRequestPort {

	private ImageView returnImageView; // 返回
	private ImageView telImage; // 电话号码左边的电话图标
	private ImageView codeImage; // 验证码左边的二维码图标

	private TextView goRegisterText; // 去注册

	private Button loginGainAuthCodeButton; // 获取验证码
	private Button loginButton; // 登陆按钮

	private EditText _loginCellphoneEdit; // 手机号输入框
	private EditText _loginAuthCodeEdit; // 验证码输入框

	private Intent _intent; // 用于跳转

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		//谷歌跟踪器
		GetGoogleTracker.Start(this, "appUserLoginView");

		// 初始化各按钮
		returnImageView = (ImageView) findViewById(R.id.login_return_image);
		telImage = (ImageView) findViewById(R.id.login_tel_image);
		codeImage = (ImageView) findViewById(R.id.login_code_image);

		goRegisterText = (TextView) findViewById(R.id.login_go_register_text);

		loginGainAuthCodeButton = (Button) findViewById(R.id.login_gain_auth_code_button);
		loginButton = (Button) findViewById(R.id.login_button);

		_loginCellphoneEdit = (EditText) findViewById(R.id.login_cellphone_edit_text);
		_loginAuthCodeEdit = (EditText) findViewById(R.id.login_auth_code_edit_text);

		onFontChange(); // 修改字体大小和样式

		// 返回事件
		returnImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Asks ExitAllActivity to exit, finishes this screen, then System.exit(0) ends the
				// process, so this arrow quits the app rather than going to an earlier screen.
				ExitAllActivity.getInstance().exit();// 关闭所有activity
				finish();// 结束
				System.exit(0);// 完全推出
			}
		});

		// 去注册事件
		goRegisterText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 通过Intent跳往创建也页面并且跳转
				_intent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(_intent);
				// Finishing here means going back from the register screen does not return to
				// login.
				finish(); // 关闭本页面
			}
		});

		// 验证码
		loginGainAuthCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_loginCellphoneEdit = (EditText) findViewById(R.id.login_cellphone_edit_text);
				String cellphoneValue = _loginCellphoneEdit.getText().toString();

				// When MobilePhoneHelper rejects the number, a toast asks for it again and neither
				// the request nor the countdown starts.
				if (!MobilePhoneHelper.isMobileNumber(cellphoneValue)) {
					Toast.makeText(
							LoginActivity.this,
							getResources().getString(
									R.string.mobile_phone_number_is_invalid_again),
							Toast.LENGTH_SHORT).show();
				} else {
					getVerifyCode(cellphoneValue);
				}
			}
		});

		// 登陆按钮事件
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String cellphoneValue = _loginCellphoneEdit.getText().toString();
				String authCodeValue = _loginAuthCodeEdit.getText().toString();

				// The number is checked before the code, so a bad number shows only the number
				// message even when the code is also empty.
				if (!MobilePhoneHelper.isMobileNumber(cellphoneValue)) {
					Toast.makeText(
							LoginActivity.this,
							getResources().getString(
									R.string.mobile_phone_number_is_invalid_again),
							Toast.LENGTH_SHORT).show();
				} else if (authCodeValue == null || "".equals(authCodeValue)) {
					Toast.makeText(
							LoginActivity.this,
							getResources().getString(
									R.string.code_is_invalid_please_enter_again),
							Toast.LENGTH_SHORT).show();
				} else {
					getRequestUser(cellphoneValue, authCodeValue); // 获取登陆验证所需服务器数据
				}
			}
		});

	}

	// 获取登陆验证所需服务器数据
	private void getRequestUser(String telNumber, String verifyCode) {
		// The request calls back into this activity's onLoginRequestPort methods: start shows the
		// loading view, and success or failure hides it.
		LoginRequest loginRequest = new LoginRequest(); // 创建登陆信息对象，传输登陆数据
		loginRequest.setRequestPort(this);
		loginRequest.start(telNumber, verifyCode);
	}

	@Override
	public void onLoginRequestPortStart() {
		LoadingViewHelper.showLoadingView(this);
	}

	@Override
	public void onLoginRequestPortSuccess(MyInfoUpdateMode mode) {
		LoadingViewHelper.hideLoadingView();

		// Push registration runs for every successful response, before status is checked, so it
		// also happens when the server turns the login down; its callbacks only log the outcome.
		DateReadOrWriteHelp dateReadOrWriteHelp = new DateReadOrWriteHelp();

		// 把获取到的token注册到信鸽中,需要把token读出来
		XGPushManager.registerPush(this, dateReadOrWriteHelp.getReadDate(),
		// 注册信鸽取得回调
		new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("TPush", "注册成功，设备token为：" + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
			}
		});

		// The stored number is read from the input box as it stands when the response arrives,
		// then the main tabs open and this screen closes.
		if (mode.status == true) {
			CurrentTelNumberConsts.phoneTelNumber = _loginCellphoneEdit.getText().toString();
			_intent = new Intent(this, MainTabActivity.class);
			startActivity(_intent);
			finish();
		} else {
			// A reply with status false stays on this screen and shows the server's errorInfo.
			Toast.makeText(this, mode.errorInfo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLoginRequestPortFailure() {
		LoadingViewHelper.hideLoadingView();
		// Reached only when the request itself failed, not when the server answered with status
		// false.
		Toast.makeText(this,
				getResources().getString(R.string.network_errors), Toast.LENGTH_SHORT).show();
	}

	// 倒计时：what为剩余秒数，0时恢复按钮
	public Handler handle = new Handler() {
		// Runs on the thread that created the handler, which lets the countdown thread change the
		// button. A what of 0 restores the enabled state, colors and label; any other value shows
		// the seconds left, for example 12 followed by the seconds suffix.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				loginGainAuthCodeButton.setEnabled(true);
				loginGainAuthCodeButton.setTextColor(loginGainAuthCodeButton
						.getResources().getColor(R.color.normal_blue_color));
				loginGainAuthCodeButton.setBackgroundColor(loginGainAuthCodeButton
						.getResources().getColor(R.color.normalColorWhite));
				loginGainAuthCodeButton.setText(getResources().getString(
						R.string.get_code));
			} else {
				loginGainAuthCodeButton.setText(msg.what
						+ getResources().getString(R.string.register_login_seconds));
			}
		};
	};

	/**
	 * The button is disabled as soon as the request is sent, without waiting for a reply, and it
	 * stays disabled until the countdown sends 0; that also blocks a second countdown.
	 */
	public void getVerifyCode(String telNumber) {
		getVerifyCodeRequest(telNumber); // 向服务器发送电话号码,来获得验证码

		loginGainAuthCodeButton.setEnabled(false);
		loginGainAuthCodeButton.setTextColor(loginGainAuthCodeButton
				.getResources().getColor(R.color.login_text_color));
		loginGainAuthCodeButton.setBackgroundColor(loginGainAuthCodeButton
				.getResources().getColor(R.color.login_color));

		Thread t = new Thread(new Runnable() {
			public void run() {
				// Sends 30, 29 and so on down to 1 about one second apart, then 0 at about 30
				// seconds, which re-enables the button; the thread sleeps once more after 0 and
				// then ends.
				for (int i = 30; i >= 0; i--) {
					if (i == 0) {
						Message m = new Message();
						m.what = 0;
						handle.sendMessage(m);
					} else {
						Message m = new Message();
						m.what = i;
						handle.sendMessage(m);
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		t.start();
	}

	// 获取验证码
	private void getVerifyCodeRequest(String telNumber) {
		// Results come back through the onGetVerifyCodeRequestPort methods below; the countdown
		// runs whatever the result is.
		GetVerifyCodeRequest request = new GetVerifyCodeRequest();
		request.setRequestPort(this);
		request.start(telNumber, "login");
	}

	// 修改字体大小和样式
	private void onFontChange() {

	}

	@Override
	public void onGetVerifyCodeRequestPortStart() {
		Toast.makeText(this, 
				getResources().getString(
						R.string.is_for_verification_code), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onGetVerifyCodeRequestPortSuccess() {
	}

	@Override
	public void onGetVerifyCodeRequestPortFailure(String msg) {
		// The server message is added straight after the resource text, with no separator between
		// them.
		String toastMsg = getResources().getString(
				R.string.get_user_registration_request_failed);
		toastMsg += msg;
        Toast.makeText(this, toastMsg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Icons are set here because onStop clears them, so they come back each time the screen
		// becomes visible again.
		returnImageView.setImageResource(R.drawable.icon_back);
		telImage.setImageResource(R.drawable.icon_phone);
		codeImage.setImageResource(R.drawable.icon_qr);
	}

	@Override
	protected void onStop() {
		// Runs before super.onStop so the drawables are released while the views still hold them.
		releaseImageViews();
		super.onStop();
	}
	
	private void releaseImageViews() {
		releaseImageView(returnImageView);
		releaseImageView(telImage);
		releaseImageView(codeImage);
	}
	
	private void releaseImageView(ImageView imageView) {
		// Clearing the callback detaches the drawable from the view, then the image and the
		// background are both emptied.
		Drawable d = imageView.getDrawable();
		if (d != null) {
			d.setCallback(null);
		}
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back works like the return arrow and ends the process; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK // 按下的如果是BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			ExitAllActivity.getInstance().exit();// 关闭所有activity
			finish();// 结束
			System.exit(0);// 完全推出

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
	}
}
