/*
 * Offers three ways to add a blood-pressure device as list rows: scan a QR code, type the device
 * number, or open a store page. onCreate reads the store URL, device type id and user id from the
 * launching Intent and forwards them to the next screen. A scan starts
 * BloodPressureCaptureActivity for a result, and onActivityResult passes the returned value on as
 * "imsi" to DeviceAddBloodPressureDeviceNumberActivity. onStart sets the two images and onStop
 * clears them, so those two methods must stay in step.
 */
package cn.priderio.priderio.pageTable.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.dervice.DeviceAddBloodPressureMannerAdapter;
import cn.priderio.priderio.help.ExitAllActivity;
import cn.priderio.priderio.help.GetGoogleTracker;
import cn.priderio.priderio.help.qr.BloodPressureCaptureActivity;
import cn.priderio.priderio.pageTable.shop.WebViewActivity;

import java.util.ArrayList;

public class DeviceAddBloodPressureActivity extends Activity {
    private ImageView _returnImage;
    private ImageView _image;
    private  DeviceAddBloodPressureMannerAdapter _deDeviceAddBloodPressureMannerAdapter;
    private ArrayList<String> _arrayList;
    private String deviceTypeId;
    private String userId;
    private ListView _bloodPressureListView;
    private String storeUrlString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_blood_pressure);
        GetGoogleTracker.Start(this, "addDeviceWizardView");
        ExitAllActivity.getInstance().addActivity(this);

        // Each extra is read as a CharSequence and cast to String, so callers must store it as a
        // String. An absent extra gives null, which is then forwarded unchanged.
        storeUrlString = (String) getIntent().getCharSequenceExtra("addDeviceStoreUrl");
        deviceTypeId  = (String) getIntent().getCharSequenceExtra("DeviceTypeId");
        userId  = (String) getIntent().getCharSequenceExtra("userId");

        _returnImage = (ImageView) findViewById(R.id.device_add_blood_pressure_return_image);

        _bloodPressureListView = (ListView) findViewById(R.id.device_add_blood_pressure_list);

        _image = (ImageView) findViewById(R.id.device_add_blood_pressureImage);



        // The list must be created, and the ListView found above, before getArrayListData runs,
        // because that method fills this list and sets the adapter on that view.
        _arrayList = new ArrayList<String>();
        getArrayListData();

        onFontChange();

        _returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //listView点击事件
        _bloodPressureListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 1 and 2 follow the order in which getArrayListData adds its three
                // strings; reordering those adds changes which action each row starts.
                if(position == 0){
                    //启动二维码
                    startBloodPressureQrScan();
                }else if(position == 1){
                    //输入imsi号
                    Intent intent = new Intent(DeviceAddBloodPressureActivity.this,DeviceAddBloodPressureDeviceNumberActivity.class);
                    intent.putExtra("DeviceTypeId", deviceTypeId);
                    intent.putExtra("userId", userId);
                    startActivity(intent);
                    // Finishing here keeps this screen off the back stack behind the number-entry
                    // screen.
                    finish();
                }else if(position == 2){
                    //购买设备地址
                    ShowToaGao();

                }
            }
        });
    }

    private void startBloodPressureQrScan() {
        Intent intent = new Intent();
        intent.setClass(DeviceAddBloodPressureActivity.this, BloodPressureCaptureActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, a capture activity already in the task is reused, and the
        // activities above it are closed. Request code 0 is never checked in onActivityResult.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 0);
    }

    private void getArrayListData(){
        //封装数据
        _arrayList.add(getResources().getString(R.string.scan_code));
        _arrayList.add(getResources().getString(R.string.input_device_code));
        _arrayList.add(getResources().getString(R.string.no_equipment_also_buy));
        _deDeviceAddBloodPressureMannerAdapter = new DeviceAddBloodPressureMannerAdapter(_arrayList,this);
        _bloodPressureListView.setAdapter(_deDeviceAddBloodPressureMannerAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled scan does nothing; any OK result is expected
        // to carry extras with the scanned value under "result".
        if (resultCode == Activity.RESULT_OK) {
            String imsi = data.getExtras().getString("result");
            Bundle bundle= new Bundle();
            // These keys match what the number screen reads: "imsi" through getStringExtra, and
            // "userId" and "DeviceTypeId" through getCharSequenceExtra. Unlike the row-1 path,
            // this screen stays open afterwards.
            bundle.putString("imsi",imsi);
            bundle.putString("userId", userId);
            bundle.putString("DeviceTypeId", deviceTypeId);
            Intent intent = new Intent(DeviceAddBloodPressureActivity.this, DeviceAddBloodPressureDeviceNumberActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }


    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start because onStop clears both images; without it they would be blank
        // when the user returns to this screen.
        _returnImage.setImageResource(R.drawable.icon_back);
        _image.setImageResource(R.drawable.device_fragment_image);
    }

    private void onFontChange() {

    }





    @Override
    protected void onStop() {
        releaseImageViews();
        super.onStop();
    }

    private void releaseImageViews() {
        releaseImageView(_returnImage);
        releaseImageView(_image);
    }

    private void releaseImageView(ImageView imageView) {
        // Detaching the callback drops the drawable's reference to the view before the image and
        // the background are both cleared.
        Drawable d = imageView.getDrawable();
        if(d != null)
            d.setCallback(null);
        imageView.setImageDrawable(null);
        imageView.setBackgroundDrawable(null);
    }


    public void ShowToaGao() {
        // storeUrlString is passed under "url"; if the launching Intent lacked it, null is passed.
        Intent intent = new Intent(this,WebViewActivity.class);
        intent.putExtra("url",storeUrlString);
        startActivity(intent);
    }

}
