/*
 * Adapter over a list of strings whose rows all use one fixed layout. It keeps the caller's list
 * by reference for getCount and getItem. getView inflates the layout only when no recycled view is
 * passed, and stores the row's image and two text views in a ViewHold set as the view's tag.
 */
package cn.priderio.priderio.adapter.myHome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priderio.priderio.R;

import java.util.ArrayList;

public class MyHomeSelectAddDeviceAdapter extends BaseAdapter {

    private ArrayList<String> _arrayList;
    private LayoutInflater _inflater;

    public MyHomeSelectAddDeviceAdapter(ArrayList<String> list, Context context) {
        super();
        this._arrayList = list;
        // One inflater is built from the context here and reused for every row; the context itself
        // is not kept.
        _inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return _arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return _arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            ViewHold viewHold = new ViewHold();
            convertView = _inflater.inflate(R.layout.list_myhome_select_add_device,null);
                viewHold.image = (ImageView) convertView.findViewById(R.id.list_myhome_select_add_device_image);
                viewHold.bloodPressure = (TextView) convertView.findViewById(R.id.list_myhome_select_add_device_blood_pressure);
                viewHold.deviceNumber = (TextView) convertView.findViewById(R.id.list_myhome_select_add_device_number);
            convertView.setTag(viewHold);
        }else{
            ViewHold viewHold = (ViewHold)convertView.getTag();
        }
        return convertView;
    }

    public class ViewHold{
        public ImageView image;
        public TextView bloodPressure;
        public TextView deviceNumber;
    }
}
