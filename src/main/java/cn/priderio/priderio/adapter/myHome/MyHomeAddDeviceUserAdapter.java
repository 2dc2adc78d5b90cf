/*
 * Binds a list of AddDeviceAppUserMode entries to list rows that show the entry's name and its
 * imsi as the device number. The adapter keeps the list reference passed to its constructor, so
 * its count, items and rows all follow that list. getView inflates a row only when no recycled
 * view is given, and keeps the row's text views in a ViewHolder set as its tag.
 */
package cn.priderio.priderio.adapter.myHome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.mode.AddDeviceAppUserMode;

import java.util.ArrayList;

public class MyHomeAddDeviceUserAdapter extends BaseAdapter {

  // data source
  private ArrayList<AddDeviceAppUserMode> _arrList;


  private Context _context = null;

  public MyHomeAddDeviceUserAdapter(ArrayList<AddDeviceAppUserMode> arrList, Context context) {
    this._arrList = arrList;
    _context = context;
  }

  @Override
  public int getCount() {
    return _arrList.size();
  }

  @Override
  public Object getItem(int position) {
    return _arrList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    final AddDeviceAppUserMode addDeviceAppUserMode = _arrList.get(position);
    ViewHolder viewHolder;
    // A recycled row already carries its ViewHolder as its tag, so the inflation and the view
    // lookups run once per new row.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = LayoutInflater.from(_context).inflate(R.layout.list_my_home_add_devicee_user, null);
      viewHolder.name = (TextView) convertView.findViewById(R.id.list_my_home_add_device_user_name);
      viewHolder.deviceNumberText = (TextView) convertView.findViewById(R.id.list_my_home_add_device_user_device_number_text);
      viewHolder.deviceNumber = (TextView) convertView.findViewById(R.id.list_my_home_add_device_user_device_number);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // Empty public hook that runs before the text is set, so a subclass can restyle the row's
    // views.
    onFontChange(viewHolder);

    viewHolder.name.setText(addDeviceAppUserMode.name);
    // The device number view shows the entry's imsi field.
    viewHolder.deviceNumber.setText(addDeviceAppUserMode.imsi);
    return convertView;
  }

  public void onFontChange(ViewHolder viewHolder) {
  }

  public class ViewHolder {
    public TextView name;
    public TextView deviceNumberText;
    public TextView deviceNumber;
  }
}
