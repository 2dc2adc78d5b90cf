/*
 * Lists blood-pressure devices, with each row showing the entry's imsi and name in one of two
 * modes fixed at construction. When judgeSelectBoolean is false, rows show a next arrow and each
 * bound entry is forced unselected. When it is true, rows show a toggle button whose background
 * follows the entry's checkBox flag. Tapping the toggle flips that flag and moves the static
 * MyMessageSelectButton.FramilyMemberSelectText count down or up by one. If a port was set through
 * set_particularsPort, the tap also reports the entry id as removed or added.
 */
package cn.priderio.priderio.adapter.dervice;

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
import cn.priderio.priderio.consts.port.DeviceBloodPressureParticularsPort;
import cn.priderio.priderio.mode.DeviceBloodPressureMode;

import java.util.ArrayList;

public class DeviceBloodPressureParticularsAdapter extends BaseAdapter {
	private ArrayList<DeviceBloodPressureMode> _arrayList;
	/**
	 * Stays null until set_particularsPort is called; taps before that still change the flag, icon
	 * and counter but notify no listener.
	 */
	private DeviceBloodPressureParticularsPort _particularsPort;
	private LayoutInflater _inflater;
	private Context _context;
	/**
	 * Mode flag, assigned only in the constructor: true shows selection toggles, false shows
	 * navigation arrows.
	 */
	private boolean _judgeSelectBoolean;

	public DeviceBloodPressureParticularsAdapter(
			ArrayList<DeviceBloodPressureMode> _arrayList, Context context,
			boolean judgeSelectBoolean) {
		this._arrayList = _arrayList;
		_inflater = LayoutInflater.from(context);
		this._judgeSelectBoolean = judgeSelectBoolean;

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
	public View getView(int position, View convertView, ViewGroup parent) {

		final DeviceBloodPressureMode pressureMode = _arrayList.get(position);

		ViewHolder viewHolder = null;

		if (convertView == null) {

			viewHolder = new ViewHolder();

			convertView = _inflater.inflate(
					R.layout.list_device_blood_pressure_particulars, null);

			viewHolder.number = (TextView) convertView
					.findViewById(R.id.list_device_blood_pressure_particulars_number);

			viewHolder.name = (TextView) convertView
					.findViewById(R.id.list_device_blood_pressure_particulars_name);

			viewHolder.checkBox = (Button) convertView
					.findViewById(R.id.list_family_member_checkBox);

			viewHolder.nextImage = (ImageView) convertView
					.findViewById(R.id.list_device_blood_pressure_particulars_next_image);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		// The click listener runs later, outside this call, so it needs a final copy of the holder
		// to reach this row's button.
		final ViewHolder finalViewHolder = viewHolder;

		// Must run before the checkbox image is chosen, because in browse mode it clears
		// pressureMode.checkBox.
		getJudgeSelectState(viewHolder, pressureMode);

		onFontChange(convertView, viewHolder);

		viewHolder.number.setText(pressureMode.imsi);

		viewHolder.name.setText(pressureMode.name);

		// The background is set on every bind from the model flag, so a recycled button does not
		// keep the previous entry's icon; icons marks selected and icons_1 marks unselected.
		if (pressureMode.checkBox)
		{

			viewHolder.checkBox.setBackgroundResource(R.drawable.icons);

		}

		if (!pressureMode.checkBox) {

			viewHolder.checkBox.setBackgroundResource(R.drawable.icons_1);

		}

		// Example: an unselected entry tapped twice ends unselected, with the counter back at its
		// starting value, after one add call and then one remove call for its id.
		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (pressureMode.checkBox) {

					// The counter is a static field, so this change is seen by any code that reads
					// it, not only by this adapter.
					MyMessageSelectButton.FramilyMemberSelectText--;
					pressureMode.checkBox = false;

					finalViewHolder.checkBox
							.setBackgroundResource(R.drawable.icons_1);

					if (_particularsPort != null) {
						_particularsPort
								.onDeviceBloodPressureParticularsRemove(pressureMode.id);
					}

				} else {

					MyMessageSelectButton.FramilyMemberSelectText++;
					pressureMode.checkBox = true;

					finalViewHolder.checkBox
							.setBackgroundResource(R.drawable.icons);

					if (_particularsPort != null) {

						_particularsPort
								.onDeviceBloodPressureParticularsAdd(pressureMode.id);

					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Switches between the toggle and the arrow for the current mode. In browse mode it also
	 * writes false into pressureMode.checkBox, changing the model itself and not just the view.
	 */
	public void getJudgeSelectState(final ViewHolder viewHolder,
			final DeviceBloodPressureMode pressureMode) 
	{

		if (!_judgeSelectBoolean) 
		{

			viewHolder.checkBox.setVisibility(View.GONE);

			viewHolder.nextImage.setVisibility(View.VISIBLE);

			pressureMode.checkBox = false;

		} else 
		{

			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.nextImage.setVisibility(View.GONE);

		}
	}

	/**
	 * May be called after the adapter is built; the listeners created in getView read the field
	 * when tapped, so rows already on screen report to the new port.
	 */
	public void set_particularsPort(
			DeviceBloodPressureParticularsPort _particularsPort) {
		this._particularsPort = _particularsPort;
	}

	private void onFontChange(View view, ViewHolder viewHolder) {

	}

	public class ViewHolder {
		public TextView number;
		public TextView name;

		public ImageView image;
		public ImageView nextImage;

		public Button checkBox;
	}

}
