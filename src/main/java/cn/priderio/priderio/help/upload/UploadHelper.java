/*
 * Uploads image bytes through the upload library's UploadManager and passes begin, progress,
 * success and failure to one delegate. The helper and its delegate are static, so every caller of
 * shareInstance shares the same listener. setDelegate replaces that listener, and removeDelegate
 * clears it only if it is still the given one. Each callback reads the delegate when it fires, so
 * clearing the delegate during an upload stops any further events.
 */
package cn.priderio.priderio.help.upload;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

public class UploadHelper {

	private static UploadHelper _helper = null;
	/**
	 * Static, so the last setDelegate receives events for uploads already running, not only for
	 * new ones.
	 */
	private static IUploadDelegate _delegate = null;
	
    
	public static UploadHelper shareInstance() {
		if (_helper == null) {
			_helper = new UploadHelper();
		}
		return _helper;
	}

	public IUploadDelegate getDelegate() {
		return _delegate;
	}

	public void setDelegate(IUploadDelegate delegate) {
		_delegate = delegate;
	}

	/** Drops the delegate if it is still this one, so a screen that is gone gets no more events. */
	public void removeDelegate(IUploadDelegate delegate) {
		if (_delegate == delegate) {
			_delegate = null;
		}
	}

	public void upload(String imageName,final byte[] imageBytes, final String relativeUrl, final String hearImagePath, String token) {
		// A new manager is made for each call; uploads do not share one.
		UploadManager uploadManager = new UploadManager();
		// 记录开始上传
		if (_delegate != null) {
			_delegate.uploadbegin(imageName,imageBytes);
		}
		// 开始上传
		uploadManager.put(imageBytes, hearImagePath + imageName, token,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject response) {
						// Only status 200 counts as success; any other code, including other 2xx
						// codes, goes to uploadFail with info.error.
						if (info.statusCode == 200) {
							// 移交
							if (_delegate != null) {
								// Success reports the storage key alone, while failure and
								// progress add relativeUrl in front: with hearImagePath
								// "avatars/", imageName "a.jpg" and relativeUrl "files/", success
								// gets "avatars/a.jpg" and failure gets "files/avatars/a.jpg".
								_delegate.uploadSuccess(hearImagePath + imageName, imageBytes);
							}
						} else {
							// 拒绝上次上传 
							if (_delegate != null) {
								_delegate.uploadFail(relativeUrl + hearImagePath + imageName, info.error);
							}
						}
					}
				}, new UploadOptions(null, null, false,
						new UpProgressHandler() {
							public void progress(String key, double percent) {
								if (_delegate != null) {
									// Progress is keyed by relativeUrl, hearImagePath and imageName,
									// as the failure path is.
									_delegate.progress(relativeUrl + hearImagePath + imageName, percent);
								}
							}
						}, null));
	}
}
