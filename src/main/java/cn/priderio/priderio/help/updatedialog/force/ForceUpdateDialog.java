/*
 * Builds a dialog from the force-update layout that offers only an update button, and passes each
 * tap to an IForceUpdateDialog delegate. initWithContext must run first: it inflates the view,
 * keeps its title and content text views for setContent, and creates the dialog. showDialog,
 * hideDialog and dismiss all act on that dialog until dismiss clears it.
 */
package cn.priderio.priderio.help.updatedialog.force;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.priderio.priderio.R;

public class ForceUpdateDialog {

	private Context _context = null;
	private Dialog _dialog = null;
	private TextView _titleTextView = null;
	private TextView _contentTextView = null;
	private IForceUpdateDialog _delegate = null;

	public void initWithContext(Context context) {
		_context = context;
		createDialog();
	}

	public void setDelegate(IForceUpdateDialog delegate) {
		_delegate = delegate;
	}

	private void createDialog() {
		if (_dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(_context);

			View view = LayoutInflater.from(_context).inflate(
					R.layout.dialog_update_force, null);

			_titleTextView = (TextView) view.findViewById(R.id.msg_title_textView);
			_contentTextView = (TextView) view
					.findViewById(R.id.msg_content_textView);

			// 更新按钮
			Button updateBtutton = (Button) view
					.findViewById(R.id.update_button_button);
			updateBtutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// There is no null check, so the delegate must be set before the button is
					// tapped; the tap does not close the dialog by itself.
					_delegate.forceUpdateTapped();
				}
			});

			builder.setView(view);

			// The window type is set only after create(), because the builder holds no dialog or
			// window before then.
			_dialog = builder.create();
			
			// 对话框不易消失
			_dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
		}
	}

	// 内容设置
	public void setContent(String title, String content) {
		// Writes into the text views captured when the dialog was built, so initWithContext must
		// run first.
		_titleTextView.setText(title);
		_contentTextView.setText(content);
	}

	// 关闭
	public void dismiss() {
		if (_dialog != null) {
			_dialog.dismiss();
			// After this, showDialog and hideDialog need a new initWithContext, because
			// createDialog is private and builds only when _dialog is null.
			_dialog = null;
		}
	}

	// 显示
	public void showDialog() {
		_dialog.show();
	}

	// 隐藏
	public void hideDialog() {
		_dialog.hide();
	}

}
