/*
 * Registration screen that takes a phone number and a verification code and sends them to the
 * server. This activity is the callback port for three asynchronous requests. The phone-existence
 * check starts when the number field loses focus, the code request starts from the code button,
 * and the registration request starts from the register button. Requesting a code also starts a
 * background thread that posts a 30-second countdown to the handle handler, which relabels the
 * code button and re-enables it at zero. A registration response with a true status opens
 * RegisterSucceedActivity and finishes this screen.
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
import cn.priderio.priderio.consts.port.GetUserExisYearOrNoRequestPort;
import cn.priderio.priderio.consts.port.GetVerifyCodeRequestPort;
import cn.priderio.priderio.consts.port.RegisterRequestPort;
import cn.priderio.priderio.help.DateReadOrWriteHelp;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.LoadingViewHelper;
import cn.priderio.priderio.help.MobilePhoneHelper;
import cn.priderio.priderio.mode.MyInfoUpdateMode;
import cn.priderio.priderio.request.GetUserExisYearOrNoRequest;
import cn.priderio.priderio.request.GetVerifyCodeRequest;
import cn.priderio.priderio.request.RegisterRequest;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * 
 * Description 用户注册界面
 * 
 */
public class RegisterActivity extends Activity implements RegisterRequestPort,GetUserExisYearOrNoRequestPort, GetVerifyCodeRequestPort {
	private Intent _intent;
	private ImageView returnImageView;//返回箭头
	private ImageView telImage; //手机小图标
	private ImageView codeImage; //验证码小图标
	private TextView _returnLoginText; // 返回登录文本
	private Button registerGainAuthCodeButton; // 获取验证码按钮
	private Button registerButton;// 注册按钮
	private EditText _registerCellphoneEdit;	
	private EditText _registerAuthCodeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		GetGoogleTracker.Start(this, "appUserRegisterView");
		returnImageView = (ImageView) this.findViewById(R.id.register_return_image);
		telImage = (ImageView) this.findViewById(R.id.register_tel_image);
		codeImage = (ImageView) this.findViewById(R.id.register_code_image);
		_returnLoginText = (TextView) this.findViewById(R.id.register_return_login_text);
		registerGainAuthCodeButton = (Button) this.findViewById(R.id.register_gain_auth_code_button);
		registerButton = (Button) this.findViewById(R.id.register_button);
		_registerCellphoneEdit=(EditText)this.findViewById(R.id.register_cellphone_edit_text);
		_registerAuthCodeEdit=(EditText)this.findViewById(R.id.register_auth_code_edit_text);
		
		this.onFontChange();
		returnImageView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				// Closing from the back arrow exits every activity tracked by ExitAllActivity,
				// finishes this one and then ends the process, the same path the hardware back key
				// takes in onKeyDown.
				ExitAllActivity.getInstance().exit();
				finish();
				System.exit(0);
			}
		});
		
		//返回登录
		_returnLoginText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Goes back to login and finishes this screen, so pressing back from login does
				// not return here.
				_intent = new Intent(RegisterActivity.this, LoginActivity.class);
				startActivity(_intent);
				finish();
				
			}
		});
		
		//获取验证码操作
		registerGainAuthCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				_registerCellphoneEdit=(EditText)findViewById(R.id.register_cellphone_edit_text);
				String userCellphone=_registerCellphoneEdit.getText().toString();
				// A code request starts only for a number that passes the phone check. Otherwise
				// only the invalid-number toast is shown and the button stays enabled.
				if (!MobilePhoneHelper.isMobileNumber(userCellphone)) {
					Toast.makeText(RegisterActivity.this,
							RegisterActivity.this.getResources().getString(
									R.string.mobile_phone_number_is_invalid_again), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RegisterActivity.this, RegisterActivity.this.getResources().getString(R.string.is_for_verification_code), Toast.LENGTH_SHORT).show();
					getVerifyCode(userCellphone);
				}

			}
		});
		
		
		//注册用户
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String userCellphone=_registerCellphoneEdit.getText().toString();
				String userAuthCode=_registerAuthCodeEdit.getText().toString();
				// The number is checked first, then the code is checked only for being null or
				// empty; its content is left for the server to judge.
				if(!MobilePhoneHelper.isMobileNumber(userCellphone)){
					Toast.makeText(RegisterActivity.this, RegisterActivity.this.getResources().getString(R.string.mobile_phone_number_is_invalid_again), Toast.LENGTH_SHORT).show();
				
				}else{
						if(null==userAuthCode||"".equals(userAuthCode)){
							Toast.makeText(RegisterActivity.this, RegisterActivity.this.getResources().getString(R.string.code_is_invalid_please_enter_again), Toast.LENGTH_SHORT).show();
						}else{
							getRequestUser(userCellphone, userAuthCode);
						
						}
				
				}

			}
		});
		//输入完手机号后监听输入框
		_registerCellphoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs the existence check each time the number field loses focus. A true result
				// only warns with a toast in the success callback and does not block registration.
				if(!hasFocus){
					String userCellphone=_registerCellphoneEdit.getText().toString();
					getUserExistYearOrNo(userCellphone);
				
				}
				
			}
		});
		

	}	

	private void getRequestUser(String userCellphone, String userAuthCode) {
		RegisterRequest request = new RegisterRequest();
		// Setting this activity as the port before start is what routes the start, success and
		// failure callbacks below back to this screen.
		request.setRequestPort(this);
		request.start(userCellphone, userAuthCode);
	}

	@Override
	public void onRegisterRequestPortStart() {
		// The loading view shown here is hidden in both the success and failure callbacks.
		LoadingViewHelper.showLoadingView(this);
		
	}

	@Override
	public void onRegisterRequestPortSuccess(MyInfoUpdateMode mode) {
		LoadingViewHelper.hideLoadingView();
		DateReadOrWriteHelp writeHelp=new DateReadOrWriteHelp();
		// Push registration uses the value read back through DateReadOrWriteHelp. It runs on every
		// successful response, even when mode.status is false, before the status is checked.
		XGPushManager.registerPush(this,writeHelp.getReadDate(), new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("TPush", "注册成功，设备token为：" + data);
			}
			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
			}
		});
		// Only a true status moves on to the success screen and finishes this one. A false status
		// keeps the user here and shows the server's error text.
		if (mode.status) {
			_intent = new Intent(this, RegisterSucceedActivity.class);
			startActivity(_intent);
			finish();

		} else {
			Toast.makeText(RegisterActivity.this, mode.errorInfo, Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onRegisterRequestPortFailure() {
		// Failure only hides the loading view; no message is shown.
		LoadingViewHelper.hideLoadingView();
	}
	
	/**
	 * 获取验证码
	 * @param loginUserCellphone
	 */
	public void getVerifyCode(String loginUserCellphone) {
		// The request is sent first and the button is locked at once, so no second request can
		// start until the countdown reaches zero. The countdown runs whether or not the request
		// succeeds.
		getVerifyCodeRequest(loginUserCellphone);		
		registerGainAuthCodeButton.setEnabled(false);
		registerGainAuthCodeButton.setTextColor(registerGainAuthCodeButton.getResources()
				.getColor(R.color.login_text_color));
		registerGainAuthCodeButton.setBackgroundColor(registerGainAuthCodeButton.getResources()
				.getColor(R.color.login_color));		
		// Counts i from 30 down to 0 and posts one message per second to handle. The values 30 to
		// 1 become the seconds label, and 0, sent about 30 seconds after the start, restores the
		// button.
		Thread t = new Thread(new Runnable() {
			public void run() {
				for (int i = 30; i >= 0; i--) {
					if (i == 0) {
						Message mess = new Message();
						mess.what = 0;
						handle.sendMessage(mess);
					} else {
						Message mess = new Message();
						mess.what = i;
						handle.sendMessage(mess);
					}
					try {
						// The sleep runs on this worker thread, not the UI thread. An interruption
						// is only printed, and the loop goes on to the next value.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		});
		t.start();
	}
	/**
	 * 根据手机号判断用户是否存在
	 * @param loginUserCellphone
	 */
	private void getUserExistYearOrNo(String loginUserCellphone) {
		GetUserExisYearOrNoRequest  request = new GetUserExisYearOrNoRequest();
		request.set_requestPort(this);
		request.start(loginUserCellphone);
		
	}
	@Override
		public void GetUserExisYearOrNoRequestPortStart() {
		}

		@Override
		public void GetUserExisYearOrNoRequestPortSuccess(boolean isExistedYearOrNo) {
			// Only an existing number produces feedback; false and the failure callback are both
			// silent.
			if(isExistedYearOrNo){
				Toast.makeText(RegisterActivity.this, RegisterActivity.this.getResources().getString(R.string.existing_the_phone_number), Toast.LENGTH_SHORT).show();
			}
			
		}

		@Override
		public void GetUserExisYearOrNoRequestPortFailure() {
		}
		
		
	/**
	 * 获得验证码请求
	 * @param userCellphone
	 */
	private void getVerifyCodeRequest(String userCellphone) {
		GetVerifyCodeRequest request = new GetVerifyCodeRequest();
		request.setRequestPort(this);
		request.start(userCellphone, "register");
	}



	@Override
	public void onGetVerifyCodeRequestPortStart() {
		Toast.makeText(RegisterActivity.this, RegisterActivity.this.getResources().getString(R.string.is_for_verification_code), Toast.LENGTH_LONG).show();
	}



	@Override
	public void onGetVerifyCodeRequestPortSuccess() {
		
	}



	@Override
	public void onGetVerifyCodeRequestPortFailure(String errorMessage) {
		// The failure text is the localized prefix followed directly by the server's message, with
		// no separator.
		String info=RegisterActivity.this.getResources().getString(R.string.get_user_registration_request_failed)+errorMessage;
		Toast.makeText(RegisterActivity.this,info, Toast.LENGTH_LONG).show();
	}



	//字体的更换
	private void onFontChange() {

	}
	

	
	// 30秒倒计时
		public Handler handle = new Handler() {// handle主要是用于对于主UI线程的获取，因为线程外不能直接获取到主UI线程。

			@Override
			
			public void handleMessage(Message msg) {// 用于消息的处理
				// msg.what carries the seconds left. A value of 0 restores the enabled state,
				// colours and get-code label. Any other value, for example 12, shows "12" followed
				// by the seconds suffix while the button stays disabled. The handler is created
				// with the activity, so these view updates run on that thread rather than the
				// countdown thread.
				if (msg.what == 0) {
					registerGainAuthCodeButton.setEnabled(true);
					registerGainAuthCodeButton.setTextColor(registerGainAuthCodeButton
							.getResources().getColor(
									R.color.normal_blue_color));
					registerGainAuthCodeButton.setBackgroundColor(registerGainAuthCodeButton
							.getResources().getColor(R.color.normalColorWhite));
					registerGainAuthCodeButton.setText(getResources().getString(R.string.get_code));
					
				} else {
					registerGainAuthCodeButton.setText(msg.what+ getResources().getString(R.string.register_login_seconds));
				}

			}
		};
	
	
		// 当activity显示时，更换图片
		@Override
		protected void onStart(){
			super.onStart();
			// The images are set here because onStop clears them, so every return to the
			// foreground reloads them.
			returnImageView.setImageResource(R.drawable.icon_back); 
			telImage.setImageResource(R.drawable.icon_phone); 
			codeImage.setImageResource(R.drawable.icon_qr); 
		}
			
		@Override
		protected void onStop() {
			// Clears the drawables before the superclass stops; onStart puts them back.
			releaseImageViews();
			super.onStop();
		}
		private void releaseImageViews() {
			releaseImageView(returnImageView);
			releaseImageView(telImage);
			releaseImageView(codeImage);
		}
		private void releaseImageView(ImageView imageView) {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				// Detaching the callback keeps the drawable from referring back to the view once
				// both the image and the background are cleared.
				drawable.setCallback(null);
			}
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
		}
		//点击手机的返回键退出当前界面
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the back key's down event is consumed, and it closes the whole app like the
			// return arrow does. Every other key goes to the default handling.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			        ExitAllActivity.getInstance().exit();
				finish();
			    System.exit(0);
			    return true;			
			    } else {
			    return super.onKeyDown(keyCode, event);
			}
		}
	
	

}
