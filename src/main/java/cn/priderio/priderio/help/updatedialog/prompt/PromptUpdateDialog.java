/*
 * Builds an update prompt dialog from its layout, with an update button and a cancel button whose
 * taps go to an IPromptUpdateDialog delegate. initWithContext inflates the view, keeps the title
 * and content text views for setContent, and creates the dialog. The delegate must be set before
 * either button is tapped. showDialog, hideDialog and dismiss all act on the one dialog until
 * dismiss clears it.
 */
package cn.priderio.priderio.help.updatedialog.prompt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.priderio.priderio.R;

public class PromptUpdateDialog {

	private Context _context = null;
	private Dialog _dialog = null;
	private TextView _titleTextView = null;
	private TextView _contentTextView = null;
	private IPromptUpdateDialog _delegate = null;

	public void initWithContext(Context context) {
		_context = context;
		createDialog();
	}

	public void setDelegate(IPromptUpdateDialog delegate) {
		_delegate = delegate;
	}

	private void createDialog() {
		// Builds only when no dialog exists, so a second initWithContext before dismiss keeps the
		// first dialog and its views.
		if (_dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(_context);

			View view = LayoutInflater.from(_context).inflate(
					R.layout.dialog_update_prompt, null);

			_titleTextView = (TextView) view
					.findViewById(R.id.msg_title_textView);
			_contentTextView = (TextView) view
					.findViewById(R.id.msg_content_textView);

			// 更新按钮
			Button updateBtutton = (Button) view
					.findViewById(R.id.update_button);

			// 设置dialog的属性等
			builder.setView(view);

			// 위와같이 오브젝트들을 등록하고  다음과같이 이벤트를 설치해야 합니다.
			updateBtutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					_delegate.promptUpdateTapped();
				}
			});

			// 取消按钮
			Button cancelBtutton = (Button) view
					.findViewById(R.id.cancel_button);

			// 위와같이 오브젝트들을 등록하고  다음과같이 이벤트를 설치해야 합니다.
			cancelBtutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Neither button closes the dialog on its own; the delegate has to call
					// hideDialog or dismiss.
					_delegate.promptUpdateCancelTapped();
				}
			});

			// Both listeners are attached before create(), and the window type can only be set on
			// the dialog this returns.
			_dialog = builder.create();

			// 对半话框不易消失
			_dialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
	}

	// 内容设置
	public void setContent(String title, String content) {
		_titleTextView.setText(title);
		_contentTextView.setText(content);
	}

	// 关闭
	public void dismiss() {
		if (_dialog != null) {
			_dialog.dismiss();
			// Nulling the field lets a later initWithContext build a new dialog; until then,
			// showDialog and hideDialog need a dialog to exist.
			_dialog = null;
		}
	}

	// 显示
	public void showDialog() {
		_dialog.show();
	}

	// 隐藏
	public void hideDialog() {
		// hide keeps the dialog and its text for a later showDialog.
		_dialog.hide();
	}

}
