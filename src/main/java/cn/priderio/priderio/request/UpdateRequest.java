/*
 * Downloads a file from a URL into external storage with FinalHttp. It reports start, progress in
 * whole percent, the saved File, or a failure message to an IUpdateRequest delegate. Every
 * callback checks the delegate first, so with none set the download still runs but nobody is told.
 */
package cn.priderio.priderio.request;

import android.os.Environment;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.port.IUpdateRequest;
import cn.priderio.priderio.main.WoJia365app;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UpdateRequest {
	private IUpdateRequest _delegate = null;
	
	public void setDelegate(IUpdateRequest delegate) {
		this._delegate = delegate;
	}
	
	public void doRequest(String url, String savePath) {
		FinalHttp finalHttp = new FinalHttp();
		// savePath is relative to the external storage root; "app/new.apk" becomes the root path
		// plus "/app/new.apk".
		String target = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + savePath;
		finalHttp.download(url, target, new AjaxCallBack<File>() {
			@Override
			public void onStart() {
				if (_delegate != null) {
					_delegate.onUpdateRequestStart();
				}
			}
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// The float casts avoid integer division: 512 of 2048 bytes gives 0.25, then 25
				// percent, and truncation makes 999 of 1000 report 99.
				float progress = (float)current / (float)count;
				int percent = (int) (progress * 100);
				if (_delegate != null) {
					_delegate.onUpdateRequestProgress(percent);
				}
			}

			@Override
			public void onSuccess(File t) {
				if (_delegate != null) {
					_delegate.onUpdateRequestSuccess(t);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (_delegate != null) {
					// The library's error number and message are dropped; the delegate gets the
					// same localized network error string for every failure.
					_delegate.onUpdateRequestFailure(WoJia365app.mContext.getResources().getString(R.string.network_errors));
				}
			}
		});
	}
}
