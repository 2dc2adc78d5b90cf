/*
 * Shows one row per MyHomeFragmentMode entry with the latest blood pressure and heart rate
 * reading, and the first row also carries a header image. getView binds the entry's photo, name,
 * time, both pressures and heart rate. It picks a status image for each reading and combines the
 * two pressure levels into one colored label. Taps on a row start a phone call to the entry's
 * number, open a details page with the entry's userId, or open the family member screen. A tap on
 * the header is handed to the MyHomeFragmentPort set through set_port, if there is one.
 */
package cn.priderio.priderio.adapter.myHome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.port.MyHomeFragmentPort;
import cn.priderio.priderio.help.XCRoundImageView;
import cn.priderio.priderio.mode.MyHomeFragmentMode;
import cn.priderio.priderio.pageTable.myHome.MyHomeFamilyMemberActivity;
import cn.priderio.priderio.pageTable.myHome.MyHomeUsersParticularsActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyHomeDeviceUserListViewAdapter extends BaseAdapter {

  // data source
  private ArrayList<MyHomeFragmentMode> _listArray;

  // header background image url
  private String _imageUrl;

  private Context _context = null;

  /**
   * These hold the level of the row being drawn (1 normal, 2 on the high side, 3 high); each row
   * starts at 0, so a status code outside 1 to 6 gives no level.
   */
  public int _highLevel;
  public int _lowLevel;

  /**
   * Receives taps on the header image; it may stay null, and then a header tap does nothing.
   */
  private MyHomeFragmentPort _port;

  /**
   * The list is kept by reference, not copied; a null imageUrl selects the bundled header
   * background.
   */
  public MyHomeDeviceUserListViewAdapter(ArrayList<MyHomeFragmentMode> _listArray, Context context, String imageUrl) {
    this._listArray = _listArray;
    this._imageUrl = imageUrl;
    _context = context;
  }

  public void set_port(MyHomeFragmentPort _port) {
    this._port = _port;
  }

  @Override
  public int getCount() {
    return _listArray.size();
  }

  @Override
  public Object getItem(int position) {
    return _listArray.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position, so it names the slot rather than the entry.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    // Final so the click listeners created below can capture the entry for this position.
    final MyHomeFragmentMode myHomeFragmentMode = _listArray.get(position);
    ViewHolderUser viewHolderUser;
    // Only a new row is inflated and has its views looked up; a recycled row brings its
    // ViewHolderUser back from its tag.
    if (convertView == null) {
      viewHolderUser = new ViewHolderUser();
      convertView = LayoutInflater.from(_context).inflate(R.layout.list_myhome_device_user_listview, null);
      viewHolderUser.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.list_myhome_device_user_heard_RelativeLayout);
      viewHolderUser.heardImage = (ImageView) convertView.findViewById(R.id.list_myhome_device_user_heard_image);
      viewHolderUser.image = (XCRoundImageView) convertView.findViewById(R.id.list_myhome_device_user_image);
      viewHolderUser.highStatus = (ImageView) convertView.findViewById(R.id.list_myhome_device_user_highPressure_status_image);
      viewHolderUser.lowStatus = (ImageView) convertView.findViewById(R.id.list_myhome_device_user_lowPressure_status_image);
      viewHolderUser.heartRateStatus = (ImageView) convertView.findViewById(R.id.list_myhome_device_user_heard_rate_status_image);
      viewHolderUser.name = (TextView) convertView.findViewById(R.id.list_myhome_device_user_name);
      viewHolderUser.status = (TextView) convertView.findViewById(R.id.list_myhome_device_user_status);
      viewHolderUser.time = (TextView) convertView.findViewById(R.id.list_myhome_device_user_time);
      viewHolderUser.highPressure = (TextView) convertView.findViewById(R.id.list_myhome_device_user_highPressure);
      viewHolderUser.lowPressure = (TextView) convertView.findViewById(R.id.list_myhome_device_user_lowPressure);
      viewHolderUser.heartRate = (TextView) convertView.findViewById(R.id.list_myhome_device_user_heartRate);
      viewHolderUser.callButton = (RelativeLayout) convertView.findViewById(R.id.call_button);
      viewHolderUser.nextText = (TextView) convertView.findViewById(R.id.my_home_family_member_textview);
      viewHolderUser.linearLayout = (LinearLayout)convertView.findViewById(R.id.myhome_device_user_list_linearLayout);
      viewHolderUser.timeError = (TextView) convertView.findViewById(R.id.myhome_device_user_time_error);
      viewHolderUser.errorImage = (ImageView) convertView.findViewById(R.id.myhome_error_image);

      convertView.setTag(viewHolderUser);
    } else {
      viewHolderUser = (ViewHolderUser) convertView.getTag();
    }
    onFontChange(viewHolderUser, convertView);

    // The click handlers below are set again on every call, so a reused row always acts on its
    // current entry.
//    拔打手机电话
    viewHolderUser.callButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The number is read at tap time from the entry captured for this row. ACTION_CALL places
        // the call at once, with no dialer screen, and on Android it needs the CALL_PHONE
        // permission.
        String num = myHomeFragmentMode.telNumber;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + num));
        _context.startActivity(intent);
      }
    });

    viewHolderUser.image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent usersParticularsIntent = new Intent(_context, MyHomeUsersParticularsActivity.class);
        // Tapping the round photo passes the entry's userId to the details screen under the extra
        // key "userId".
        usersParticularsIntent.putExtra("userId", myHomeFragmentMode.userId);
        _context.startActivity(usersParticularsIntent);
      }
    });
    viewHolderUser.nextText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent memberIntent = new Intent(_context, MyHomeFamilyMemberActivity.class);
        // The extra carries the fixed value "Person" under the key "Person", the same for every
        // row.
        memberIntent.putExtra("Person", "Person");
        _context.startActivity(memberIntent);
      }
    });

    // With no header URL, the header background falls back to a bundled drawable. Otherwise the
    // image loader fills the header image view asynchronously.
    if(_imageUrl == null){
      viewHolderUser.relativeLayout.setBackgroundResource(R.drawable.front_family);
    }else {
      ImageLoader.getInstance().displayImage(_imageUrl, viewHolderUser.heardImage);
    }
    // The photo for each row is loaded from that entry's own URL.
    ImageLoader.getInstance().displayImage(myHomeFragmentMode.headerImageUrl, viewHolderUser.image);

    // MeasureTime is shown as it is stored, with no formatting.
    viewHolderUser.name.setText(myHomeFragmentMode.nickName);
    viewHolderUser.time.setText(myHomeFragmentMode.MeasureTime);
    // The numbers are joined to an empty string so setText gets text; an int would be treated as a
    // resource id.
    viewHolderUser.highPressure.setText("" + myHomeFragmentMode.highMeasurement);
    viewHolderUser.lowPressure.setText("" + myHomeFragmentMode.lowMeasurement);
    viewHolderUser.heartRate.setText("" + myHomeFragmentMode.heartRate);
    // Codes 1 to 2 map to green, 3 to 5 to yellow and 6 to red, for both the high and the low
    // reading; any other code shows no image.
    _highLevel = 0;
    _lowLevel = 0;
    // Clearing all three images first keeps a recycled row from showing the previous entry's
    // indicators when the new codes match no case.
    viewHolderUser.highStatus.setImageDrawable(null);
    viewHolderUser.lowStatus.setImageDrawable(null);
    viewHolderUser.heartRateStatus.setImageDrawable(null);
    if (myHomeFragmentMode.highMeasurementStatus == 1 || myHomeFragmentMode.highMeasurementStatus == 2) {
      viewHolderUser.highStatus.setImageResource(R.drawable.chart_green_indicator);
      _highLevel = 1;
    }
    if (myHomeFragmentMode.highMeasurementStatus == 3 || myHomeFragmentMode.highMeasurementStatus == 4 || myHomeFragmentMode.highMeasurementStatus == 5) {
      viewHolderUser.highStatus.setImageResource(R.drawable.chart_yellow_indicator);
      _highLevel = 2;
    }
    if (myHomeFragmentMode.highMeasurementStatus == 6) {
      viewHolderUser.highStatus.setImageResource(R.drawable.chart_red_indicator);
      _highLevel = 3;
    }
    if (myHomeFragmentMode.lowMeasurementStatus == 1 || myHomeFragmentMode.lowMeasurementStatus == 2) {
      viewHolderUser.lowStatus.setImageResource(R.drawable.chart_green_indicator);
      _lowLevel = 1;
    }
    if (myHomeFragmentMode.lowMeasurementStatus == 3 || myHomeFragmentMode.lowMeasurementStatus == 4 || myHomeFragmentMode.lowMeasurementStatus == 5) {
      viewHolderUser.lowStatus.setImageResource(R.drawable.chart_yellow_indicator);
      _lowLevel = 2;
    }
    if (myHomeFragmentMode.lowMeasurementStatus == 6) {
      viewHolderUser.lowStatus.setImageResource(R.drawable.chart_red_indicator);
      _lowLevel = 3;
    }
    // Heart rate uses its own scale: 1 shows the slow icon, 2 green, 3 yellow and 4 red.
    if (myHomeFragmentMode.hearRateStatus == 1) {
      viewHolderUser.heartRateStatus.setImageResource(R.drawable.heart_rate_slow_icon);
    } else if (myHomeFragmentMode.hearRateStatus == 2) {
      viewHolderUser.heartRateStatus.setImageResource(R.drawable.chart_green_indicator);
    } else if (myHomeFragmentMode.hearRateStatus == 3) {
      viewHolderUser.heartRateStatus.setImageResource(R.drawable.chart_yellow_indicator);
    } else if (myHomeFragmentMode.hearRateStatus == 4) {
      viewHolderUser.heartRateStatus.setImageResource(R.drawable.chart_red_indicator);
    }
    // The worse of the two readings decides the label: high if either is 3, on the high side if
    // either is 2, normal only when both are 1. Example: high 1 and low 2 gives "on the high
    // side". With no match the label is empty.
    if (_highLevel == 3 || _lowLevel == 3) {
      viewHolderUser.status.setText(R.string.high);
      // Example: a high level of 3 with a low level of 1 lands here and is shown in the
      // viewfinder_laser color.
      viewHolderUser.status.setTextColor(_context.getResources().getColor(R.color.viewfinder_laser));
    } else if (_highLevel == 2 || _lowLevel == 2) {
      viewHolderUser.status.setText(R.string.on_the_high_side);
      viewHolderUser.status.setTextColor(_context.getResources().getColor(R.color.red_color));
    } else if (_highLevel == 1 && _lowLevel == 1) {
      viewHolderUser.status.setText(R.string.normal);
      viewHolderUser.status.setTextColor(_context.getResources().getColor(R.color.blood_norm));
    } else {
      viewHolderUser.status.setText("");
    }
    // The entry's isMeasurement flag shows the time error text and its image together, and hides
    // both otherwise.
    if(myHomeFragmentMode.isMeasurement==true){
      viewHolderUser.timeError.setVisibility(View.VISIBLE);
      viewHolderUser.errorImage.setVisibility(View.VISIBLE);
    }else {
      viewHolderUser.timeError.setVisibility(View.GONE);
      viewHolderUser.errorImage.setVisibility(View.GONE);
    }
    // A final copy is needed for the anonymous listener, which passes the header ImageView itself
    // to the port.
    final ViewHolderUser finalViewHolderUser = viewHolderUser;
    viewHolderUser.heardImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (_port != null) {
          _port.getMyHomeFragmentPort(finalViewHolderUser.heardImage);
        }
      }
    });

    // Only position 0 shows the header block, so a row recycled into another position hides it
    // again.
    if (position == 0) {
      viewHolderUser.heardImage.setVisibility(View.VISIBLE);
      viewHolderUser.relativeLayout.setVisibility(View.VISIBLE);
    } else {
      viewHolderUser.heardImage.setVisibility(View.GONE);
      viewHolderUser.relativeLayout.setVisibility(View.GONE);
    }
    return convertView;
  }

  /**
   * Empty private hook called once per row, after the view holder is ready and before any binding.
   */
  private void onFontChange(ViewHolderUser viewHolderUser, View convertView) {

  }

  /**
   * Holds the row's looked-up views so recycled rows skip findViewById.
   */
  public class ViewHolderUser {
    public RelativeLayout relativeLayout;
    public ImageView heardImage;
    public ImageView errorImage;
    public XCRoundImageView image;
    public ImageView highStatus;
    public ImageView lowStatus;
    public ImageView heartRateStatus;
    public TextView name;
    public TextView status;
    public TextView time;
    public TextView highPressure;
    public TextView lowPressure;
    public TextView heartRate;
    public TextView nextText;
    public TextView timeError;
    public RelativeLayout callButton;
    public LinearLayout linearLayout;
  }
}
