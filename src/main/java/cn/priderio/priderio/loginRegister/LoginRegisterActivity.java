/*
 * Shows the entry screen with a logo chosen by language and two buttons that open the login or the
 * register screen. The screen finishes itself in onStop, so once the chosen screen covers it,
 * going back does not return here.
 */
package cn.priderio.priderio.loginRegister;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.help.GetGoogleTracker;

public class LoginRegisterActivity extends Activity {
	
	private Intent _intent;
	private ImageView _image; // 标志
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_register);

		// 谷歌跟踪器
		GetGoogleTracker.Start(this, "guestView");

		// 初始化
		Button mainLoginButton = (Button) findViewById(R.id.main_login_button); // 登陆按钮
		Button mainRegisterButton = (Button) findViewById(R.id.main_register_button); // 创建账号按钮
		_image = (ImageView) findViewById(R.id.login_register_image);

		// 登陆按钮事件
		mainLoginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 通过Intent跳往创建也页面并且跳转
				_intent = new Intent(LoginRegisterActivity.this,
						LoginActivity.class);
				// This does not finish the screen; onStop does that once LoginActivity covers it.
				startActivity(_intent);
			}
		});

		// 注册按钮事件
		mainRegisterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 通过Intent跳往创建也页面并且跳转
				_intent = new Intent(LoginRegisterActivity.this,
						RegisterActivity.class);
				startActivity(_intent);
			}
		});

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Only these two language codes set a logo; any other value leaves the view as it is,
		// which is empty after an earlier onStop. LANGUAGE must not be null.
		if (InternationalizationConsts.LANGUAGE.equals("zh-CN")) {
			// 设置logo图片
			_image.setImageResource(R.drawable.logo_white);
		}else if (InternationalizationConsts.LANGUAGE.equals("en-US")) {
			_image.setImageResource(R.drawable.logo_white_en);
		}
	}
	
	@Override
	protected void onStop() {
		// Releases the logo first, then finishes, so the screen is closed whenever it stops being
		// visible.
		releaseImageViews();
		super.onStop();
		
		finish();
	}
	
	private void releaseImageViews() {
		releaseImageView(_image);
	}
	
	private void releaseImageView(ImageView imageView) {
		// Clearing the callback detaches the drawable from the view; the image and the background
		// are both emptied.
		Drawable d = imageView.getDrawable();
		if (d != null) {
			d.setCallback(null);
		}
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
	}

}
