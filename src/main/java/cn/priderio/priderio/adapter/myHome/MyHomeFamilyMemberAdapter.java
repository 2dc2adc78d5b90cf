/*
 * Lists FramilyMemberMode entries with photo, name, phone number and nickname, and lets the user
 * toggle a selection button on each row. The view-mode flag given to the constructor decides,
 * through getJudgeSelectState, whether rows show that button or a handover image. A tap flips the
 * entry's checkBox field and swaps the button background. It also moves the static counter
 * MyMessageSelectButton.FramilyMemberSelectText up or down by one and reports the entry's id to
 * the add or remove port, if that port is set. The selection is stored in the entries themselves,
 * so it can be read through the caller's list.
 */
package cn.priderio.priderio.adapter.myHome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.MyMessageSelectButton;
import cn.priderio.priderio.consts.port.FramilyMemberAddPort;
import cn.priderio.priderio.consts.port.FramilyMemberRemovePort;
import cn.priderio.priderio.mode.FramilyMemberMode;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyHomeFamilyMemberAdapter extends BaseAdapter {

  // data source
  private ArrayList<FramilyMemberMode> _listArray;

  private Context _context = null;

  /**
   * Fixed at construction; when true, every row that is bound switches to view mode and is
   * unchecked.
   */
  private boolean _viewModeBoolean;

  /**
   * Both ports are optional; a tap with no port set still updates the entry and the counter.
   */
  private FramilyMemberAddPort _addPort;

  private FramilyMemberRemovePort _removePort;

  public MyHomeFamilyMemberAdapter(ArrayList<FramilyMemberMode> _listArray, Context context,boolean _viewModeBoolean) {
    this._listArray = _listArray;
    _context = context;
    this._viewModeBoolean = _viewModeBoolean;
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
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    // Final so the click listener can flip this exact entry later.
    final FramilyMemberMode framilyMemberMode = _listArray.get(position);
    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = LayoutInflater.from(_context).inflate(R.layout.list_myhone_family_member, null);

      viewHolder = new ViewHolder();
      viewHolder.headPortrait = (ImageView) convertView.findViewById(R.id.list_family_member_image);
      viewHolder.name = (TextView) convertView.findViewById(R.id.list_family_member_name);
      viewHolder.phone = (TextView) convertView.findViewById(R.id.list_family_member_phone_number);
      viewHolder.nickName = (TextView) convertView.findViewById(R.id.list_family_member_nick_name_text);
      // The selection control is a plain Button whose background stands for the checked state.
      viewHolder.checkBox = (Button)convertView.findViewById(R.id.list_family_member_checkBox);
      viewHolder.handoverImage = (ImageView)convertView.findViewById(R.id.list_family_member_handover_image);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

      // Has to run before the button background is chosen below, as view mode clears the entry's
      // checkBox flag.
      getJudgeSelectState(viewHolder, framilyMemberMode);
      onFontChange(viewHolder);

      viewHolder.name.setText(framilyMemberMode.name);
      viewHolder.phone.setText(framilyMemberMode.telNumber);
      viewHolder.nickName.setText(framilyMemberMode.nickName);
      ImageLoader.getInstance().displayImage(framilyMemberMode.headerImgUrl, viewHolder.headPortrait );
      // The two checks cover both values, so the background always matches the entry, even on a
      // recycled row.
      if(framilyMemberMode.checkBox == true){
        viewHolder.checkBox.setBackgroundResource(R.drawable.icons);
      }
      if(framilyMemberMode.checkBox == false){
        viewHolder.checkBox.setBackgroundResource(R.drawable.icons_1);
      }
    final ViewHolder finalViewHolder = viewHolder;
    viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The counter is static, so it is shared across adapter instances. Example: starting at 0,
        // checking two rows and unchecking one leaves it at 1.
        if (framilyMemberMode.checkBox) {
          MyMessageSelectButton.FramilyMemberSelectText--;
          framilyMemberMode.checkBox = false;
          finalViewHolder.checkBox.setBackgroundResource(R.drawable.icons_1);
          // The port gets the entry's id, not its position.
          if (_removePort != null){
            _removePort.onFramilyMemberCheckBoxRemoveStatusChanged(framilyMemberMode.id);
          }
        } else {
          MyMessageSelectButton.FramilyMemberSelectText++;
          framilyMemberMode.checkBox = true;
          finalViewHolder.checkBox.setBackgroundResource(R.drawable.icons);
          if (_addPort != null){
            _addPort.onFramilyMemberCheckBoxAddStatusChanged(framilyMemberMode.id);
          }
        }
      }
    });
    return convertView;
  }
  /**
   * While view mode is on, the check button is hidden, the handover image is shown and the entry
   * is unchecked; the selection count is not changed here.
   */
  public void  getJudgeSelectState(ViewHolder viewHolder, FramilyMemberMode memberMode){
    if(_viewModeBoolean == true){
      viewHolder.checkBox.setVisibility(View.GONE);
      viewHolder.handoverImage.setVisibility(View.VISIBLE);
      memberMode.checkBox = false;
    }else {
      viewHolder.checkBox.setVisibility(View.VISIBLE);
      viewHolder.handoverImage.setVisibility(View.GONE);
    }
  }
  /**
   * The listeners read the port fields at tap time, so these setters also work after the adapter
   * is attached.
   */
  public void set_addPort(FramilyMemberAddPort _addPort) {
    this._addPort = _addPort;
  }

  public void set_removePort(FramilyMemberRemovePort _removePort) {
    this._removePort = _removePort;
  }

  private void onFontChange(ViewHolder viewHolder) {

  }

  /**
   * Caches the row's views and is stored as the row's tag.
   */
  public class ViewHolder {
    public ImageView headPortrait;
    public ImageView handoverImage;
    public TextView name;
    public TextView phone;
    public TextView nickName;
    public Button checkBox;
  }
}
