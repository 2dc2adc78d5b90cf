/*
 * Scans a barcode with the camera on a portrait screen and returns its text to the caller.
 * onCreate opens the camera through CameraManager, puts a CameraPreview into the layout and starts
 * the scan-line animation. Each preview frame is turned to portrait, cut to the on-screen scan box
 * by initCrop and decoded with ZBar; the first non-empty result goes back as the "result" extra
 * with RESULT_OK and the screen closes. Auto-focus runs as a one-second loop gated by
 * _isPreviewing, and the camera is released on pause and reopened on resume.
 */
package cn.priderio.priderio.help.qr;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.priderio.priderio.R;
import cn.priderio.priderio.help.qr.qrscan.CameraManager;
import cn.priderio.priderio.help.qrscan.CameraPreview;

import com.dtr.zbar.build.ZBarDecoder;

import java.io.IOException;
import java.lang.reflect.Field;

public class BloodPressureCaptureActivity extends Activity {

    private CameraManager _cameraManager;
    private CameraPreview _preview;
    private Camera _camera;
    private Handler _autoFocusHandler;
    private Rect _cropRect = null;
    private boolean _isBarcodeScanned = false;
    private boolean _isPreviewing = true;

    private FrameLayout _scanPreview;//扫描界面，扫描窗口
    private RelativeLayout _scanContainer;//照相机窗口
    private RelativeLayout _scanCropView;
    private ImageView _scanLine;//扫描线

    private Button _cancelScanButton;//取消按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_blood_presssure_capture);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //保持竖屏

        initControls();
        initViews();

        // startScan only animates the scan line; decoding starts as frames reach _previewCallback,
        // which initViews passes to the CameraPreview.
        startScan();
    }

    //初始化控件
    private void initControls(){
        _scanPreview = (FrameLayout)findViewById(R.id.capture_preview);
        _scanContainer = (RelativeLayout)findViewById(R.id.capture_container);
        _scanCropView = (RelativeLayout)findViewById(R.id.capture_crop_view);
        _scanLine = (ImageView)findViewById(R.id.capture_scan_line);
        _cancelScanButton = (Button)this.findViewById(R.id.cancel_scan_button);
        _cancelScanButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BloodPressureCaptureActivity.this.finish();
            }
        });
    }

    private void initViews(){
        _autoFocusHandler = new Handler();
        _cameraManager = new CameraManager(this);//初始化Camera类

        try {
            // A camera that can't be opened closes the screen, as a cancelled scan does.
            _cameraManager.openDriver();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
        _camera = _cameraManager.getCamera();//获取Camera类
        _preview = new CameraPreview(this,_camera, _previewCallback,_autoFocusCallback);//构建CameraPreview类
        _scanPreview.addView(_preview);
    }

    private void initCrop(){
        // Width and height come from the resolution's y and x because frames are decoded after a
        // 90-degree turn.
        int cameraWidth = _cameraManager.getCameraResolution().y;
        int cameraHeight = _cameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        _scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // The status bar height is taken off the window y so the top is measured from below it; if
        // the lookup fails, 0 is subtracted.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = _scanCropView.getWidth();
        int cropHeight = _scanCropView.getHeight();

        /** 获取布局容器的宽高 */
        int containerWidth = _scanContainer.getWidth();
        int containerHeight = _scanContainer.getHeight();

        /** 计算最终截取的矩形的左上角顶点x坐标 */
        int x = cropLeft * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的左上角顶点y坐标 */
        int y = cropTop * cameraHeight / containerHeight;

        /** 计算最终截取的矩形的宽度 */
        int width = cropWidth * cameraWidth / containerWidth;
        /** 计算最终截取的矩形的高度 */
        int height = cropHeight * cameraHeight / containerHeight;

        /** 生成最终的截取的矩形 */
        _cropRect = new Rect(x, y, width + x, height + y);
    }
    private int getStatusBarHeight() {
        int x = 0, statusBarHeight = 0;
        try
        {
            // Looks up the status_bar_height resource id by reflection on the platform's internal
            // dimen class; any failure is caught and leaves the height 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera released on pause is opened again, with a new preview for it.
        if (_camera == null) {
            // Skipped on the first resume because onCreate already opened the camera; queued focus
            // runs and the old preview view are dropped before initViews adds new ones.
            _isPreviewing = true;
            _autoFocusHandler.removeCallbacks(doAutoFocus);
            _scanPreview.removeView(_preview);
            initViews();
        }
    }

    private void releaseCamera() {
        if (_camera != null) {
            _isPreviewing = false;
            // The callback is cleared before release and the field nulled, which onResume checks
            // to know it must reopen.
            _camera.setPreviewCallback(null);
            _camera.release();
            _camera = null;
        }
    }

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            // The flag keeps a queued run from focusing a camera that stopScan stopped or
            // releaseCamera released, which ends the loop.
            if (_isPreviewing)
                _camera.autoFocus(_autoFocusCallback);
        }
    };

    Camera.PreviewCallback _previewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize(); //获取预览大小
            // rotate the frame by 90 degrees to match the portrait layout
            byte[] rotatedData = new byte[data.length];
            // Turns the frame 90 degrees clockwise: source pixel (x, y) lands at row x, column
            // height - 1 - y. Example with width 4, height 2: index 7 (x 3, y 1) goes to 3 * 2 + 2
            // - 1 - 1 = 6. Only the first width × height bytes are moved; the rest of the copy
            // stays zero.
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++)
                    rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
            }

            // swap width and height to match the rotated frame
            int tmp = size.width;
            size.width = size.height;
            size.height = tmp;

            initCrop();

            ZBarDecoder zBarDecoder = new ZBarDecoder();
            String result = zBarDecoder.decodeCrop(rotatedData,size.width,size.height,_cropRect.left,_cropRect.top,_cropRect.width(),_cropRect.height());
            if (!TextUtils.isEmpty(result)) {
                onScanFinish(result);
            }
        }
    };

    // Mimic continuous auto-focusing
    Camera.AutoFocusCallback _autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Re-armed one second after each focus attempt, whether or not it succeeded.
            _autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

    private void onScanFinish(String result)
    {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("result", result);

        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);

        // stopScan clears the preview callback, so no later frame reaches onScanFinish again
        // before the activity closes.
        stopScan();
        this.finish();
    }

    private void startScan()
    {
        startAnimation();
    }

    private void stopScan()
    {
        _isPreviewing = false;
        _camera.setPreviewCallback(null);
        _camera.stopPreview();
        stopAnimation();
        _isBarcodeScanned = true;
    }

    public void restartScan()
    {
        _isBarcodeScanned = false;
        // Mirrors stopScan: reattaches the callback, restarts the preview and sets the flag before
        // autoFocus, so the loop's next doAutoFocus goes ahead.
        _camera.setPreviewCallback(_previewCallback);
        _camera.startPreview();
        _isPreviewing = true;
        _camera.autoFocus(_autoFocusCallback);
    }

    private void startAnimation()
    {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        // The line slides from the top of its parent to 90 percent of its height over 3000 ms,
        // then back, without end.
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        _scanLine.startAnimation(animation);
    }

    private void stopAnimation()
    {
        _scanLine.clearAnimation();
    }
}
