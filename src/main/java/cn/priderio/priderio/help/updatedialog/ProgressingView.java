/*
 * Wraps a horizontal progress dialog used while an update downloads. initWithContext stores the
 * context and builds the dialog once. setContent, showProgressView, updateProgress and
 * hideProgressView then work on that same dialog. dismiss closes it and clears the field, and
 * after that createView can build a new one with the stored context.
 */
package cn.priderio.priderio.help.updatedialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

// 更新下载显示进度view

public class ProgressingView {

	/**
	 * Kept so createView can rebuild the dialog after dismiss has cleared it.
	 */
	private Context _context = null; // context
	/**
	 * Null before createView and after dismiss; setContent and updateProgress need it to be
	 * non-null.
	 */
	private ProgressDialog _progressingView = null; // 显示更新下载进度view

	public void initWithContext(Context context) {
		_context = context;
		createView();
	}

	public void createView() {
		// The null check makes repeated calls reuse the existing dialog instead of building a
		// second one.
		if (_progressingView == null) {
			_progressingView = new ProgressDialog(_context);

			_progressingView.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 진행좌표설정
																				// 수평바부동
			_progressingView.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT); // 현시창의형식:전폭watchkey사건이가능시스템이자동진행필요된
																	// 형식
			_progressingView.setProgress(100); // 현재좌표설정0~MAX좌표)
			_progressingView.setIndeterminate(false); // 확정되지않은진행state설정
			_progressingView.setCanceledOnTouchOutside(false); // 만약True이면,
																// 대화창밖에서현시대화창
																// 되면취소합니다아니면변하지않씁니다
		}
	}

	public void dismiss() {
		if (_progressingView != null) {
			_progressingView.dismiss();
			// Clearing the field makes later show and hide calls do nothing until createView runs
			// again.
			_progressingView = null;
		}
	}

	public void setContent(String title, String content, boolean canCancel) {
		_progressingView.setTitle(title); // 현시창의제목설정체크되지않음무시계속가능합니다
		_progressingView.setMessage(content);
	}

	// 显示进度
	public void showProgressView() {
		if (_progressingView != null) {
			_progressingView.show();
		}
	}

	// 更新进度
	public void updateProgress(int progress) {
		// Needs a live dialog, so call it after initWithContext and before dismiss; on the default
		// scale, 50 shows a half-full bar.
		_progressingView.setProgress(progress);
	}

	// 隐藏进度
	public void hideProgressView() {
		if (_progressingView != null) {
			// hide keeps the dialog object, so showProgressView can bring it back with its
			// progress and text; dismiss throws it away.
			_progressingView.hide();
		}
	}

}
