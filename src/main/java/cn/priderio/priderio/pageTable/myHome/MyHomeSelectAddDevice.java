/*
 * Shows a screen listing device choices from a fixed in-memory list through
 * MyHomeSelectAddDeviceAdapter; the back image closes the screen.
 */
package cn.priderio.priderio.pageTable.myHome;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.adapter.myHome.MyHomeSelectAddDeviceAdapter;

import java.util.ArrayList;

/**
 * 选择添加设备
 */
public class MyHomeSelectAddDevice extends Activity
{
    private ImageView _returnImage;
    private ListView _list;
    private ImageView _addImage;
    private ArrayList<String> _arrayList;
    private MyHomeSelectAddDeviceAdapter _myHomeSelectAddDeviceAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home_select_add_device);
        _returnImage=(ImageView)findViewById(R.id.my_home_select_add_device_return_iamge);
        _list=(ListView)findViewById(R.id.my_home_select_add_device_list);
        _addImage=(ImageView)findViewById(R.id.my_home_select_add_device_add);
        _arrayList=new ArrayList<String>();
        // The list is filled before the adapter is built, so the first display already shows both
        // entries.
        getArrayListData();
        _myHomeSelectAddDeviceAdapter=new MyHomeSelectAddDeviceAdapter(_arrayList,this);
        _list.setAdapter(_myHomeSelectAddDeviceAdapter);
        _returnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Closes only this screen, returning to whichever one opened it.
                    finish();
            }
        });
        _addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * Fills the list with two fixed entries, "1" and "2"; no other source feeds it.
     */
    private void getArrayListData()
    {
        _arrayList.add("1");
        _arrayList.add("2");
    }
}
