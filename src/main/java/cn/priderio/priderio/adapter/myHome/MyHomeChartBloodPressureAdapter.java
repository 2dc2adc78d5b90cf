/*
 * Fills the rows of a blood pressure chart list from MyHomeChartDataMode entries: the time, the
 * heart rate, a high/low reading and two status indicators. The constructor keeps the caller's
 * list and builds one LayoutInflater from the context. The context is also kept so status strings
 * can be looked up. getView reuses a recycled row through the ViewHolder stored in its tag, then
 * writes every field from the entry at that position.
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
import cn.priderio.priderio.mode.MyHomeChartDataMode;

import java.util.ArrayList;

public class MyHomeChartBloodPressureAdapter extends BaseAdapter {

  /**
   * The constructor replaces this initial empty list with its argument, so the adapter reads the
   * caller's list directly.
   */
  ArrayList<MyHomeChartDataMode> _arrayList = new ArrayList<MyHomeChartDataMode>();
  LayoutInflater                 _inflater;
  Context                 _context;
  public MyHomeChartBloodPressureAdapter(ArrayList<MyHomeChartDataMode> _arrayList, Context context) {
    this._arrayList = _arrayList;
    _inflater = LayoutInflater.from(context);
    _context = context;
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
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    MyHomeChartDataMode dayDataMode = _arrayList.get(position);
    ViewHolder viewHolder;
    // Inflation and the five view lookups happen only for new rows; a recycled row gives its views
    // back from its tag.
    if (convertView == null) {
      convertView = _inflater.inflate(R.layout.list_myhome_chart_blood_pressure, null);
      viewHolder = new ViewHolder();

      viewHolder.time = (TextView) convertView.findViewById(R.id.blood_pressure_data_value_list_time);

      viewHolder.value = (TextView) convertView.findViewById(R.id.blood_pressure_data_value_list_item_textView);
      viewHolder.state = (TextView) convertView.findViewById(R.id.blood_pressure_day_data_status_list_item_textView);
      viewHolder.heartRate = (TextView) convertView.findViewById(R.id.blood_pressure_day_data_heart_rate_value_list_item_textView);
      viewHolder.heartRateWarning = (ImageView) convertView.findViewById(R.id.blood_pressure_day_image);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    onFontChange(viewHolder);


    viewHolder.time.setText(dayDataMode.measureTime);
    // Joining the number to an empty string turns it into text; an int passed straight to setText
    // would be read as a string resource id.
    viewHolder.heartRate.setText("" + dayDataMode.heartRate);
    // Shows the pair as high over low, for example 135 and 85 give "135/85".
    viewHolder.value.setText(dayDataMode.highMeasurement + "/" + dayDataMode.lowMeasurement);
    // The status label is set only for codes 1 to 6; any other code leaves it empty.
    viewHolder.state.setText("");
    if(dayDataMode.measureStatus == 1 ||dayDataMode.measureStatus == 2 ){
      viewHolder.state.setText(_context.getResources().getString(R.string.normal));
    }
    if(dayDataMode.measureStatus == 3  ||dayDataMode.measureStatus ==4 || dayDataMode.measureStatus ==5 ){
      viewHolder.state.setText(_context.getResources().getString(R.string.on_the_high_side));
    }
    if(dayDataMode.measureStatus == 6 ){
      viewHolder.state.setText(_context.getResources().getString(R.string.high));
    }
    // Each heart rate code maps to one image: 1 gives the slow icon, 2 green, 3 yellow and 4 red.
    if(dayDataMode.heartRateStatus == 1 ){
      viewHolder.heartRateWarning.setImageResource(R.drawable.heart_rate_slow_icon);
    }
    if(dayDataMode.heartRateStatus == 2 ){
      viewHolder.heartRateWarning.setImageResource(R.drawable.chart_green_indicator);
    }
    if(dayDataMode.heartRateStatus == 3 ){
      viewHolder.heartRateWarning.setImageResource(R.drawable.chart_yellow_indicator);
    }
    if(dayDataMode.heartRateStatus == 4 ){
      viewHolder.heartRateWarning.setImageResource(R.drawable.chart_red_indicator);
    }
    return convertView;
  }

  /**
   * Empty private hook called for each row before its data is written.
   */
  private void onFontChange(ViewHolder viewHolder) {
  }


  public class ViewHolder {
    public ImageView heartRateWarning;
    public TextView  time;
    public TextView  value;
    public TextView  state;
    public TextView  heartRate;
  }
}
