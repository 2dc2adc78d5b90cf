/*
 * Lists users linked to a blood-pressure device. Each row shows "userName (nickName)", a phone
 * number, and a label built from a localized string and the user's tag. Rows are reused through a
 * ViewHolder held in the view tag. Every bind attaches a fresh click listener to the row's
 * RelativeLayout, which opens MyHomeUsersParticularsActivity with the user's id under
 * "FoxproDeviceId" and the extra "fox" set to "fox".
 */
package cn.priderio.priderio.adapter.dervice;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.mode.DeviceBloodPressureParticularUserMode;
import cn.priderio.priderio.pageTable.myHome.MyHomeUsersParticularsActivity;

import java.util.ArrayList;

public class DeviceBloodPressureParticularFoxproAdapter extends BaseAdapter 
{
	
	private ArrayList<DeviceBloodPressureParticularUserMode> _userModeList;
	private LayoutInflater _inflater;
	private Context _context;
	
	/**
	 * The context is kept as well as the inflater because getView reads string resources from it
	 * and the click handler starts the activity with it.
	 */
	public DeviceBloodPressureParticularFoxproAdapter(ArrayList<DeviceBloodPressureParticularUserMode> _userModeList,Context context) 
	{
		this._userModeList = _userModeList;
		_inflater = LayoutInflater.from(context);
		_context = context;
	}

	@Override
	public int getCount() 
	{
		return _userModeList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return _userModeList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		// Final so the anonymous click listener below can capture the entry for this position.
		final DeviceBloodPressureParticularUserMode	userMode = _userModeList.get(position);
		
		ViewHolder viewHolder = null;
		
		if (convertView == null) 
		{
		
			viewHolder = new ViewHolder();
			
			convertView = _inflater.inflate(R.layout.list_device_blood_pressure_particulars_foxpro, null);
			
			viewHolder.name = (TextView) convertView.findViewById(R.id.list_device_blood_pressure_particulars_foxpro_name);
			
			viewHolder.telNumber = (TextView) convertView.findViewById(R.id.list_device_blood_pressure_particulars_foxpro_phone_number);
			
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.list_device_blood_pressure_particulars_foxpro_name_text);
			
			viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.list_device_blood_pressure_particulars_foxpro_relativeLayout);
			
			convertView.setTag(viewHolder);
			
		}else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		onFontChange(convertView, viewHolder);
		
		// Example: userName A and nickName B show as "A (B)"; a null field appears as the text
		// "null" through string concatenation.
		viewHolder.name.setText(userMode.userName + " (" + userMode.nickName + ")");
		viewHolder.telNumber.setText(userMode.telNumber);
		
		// Label is the localized name_fox string, a space, the user's tag and a colon, for example
		// tag A gives "<name_fox> A:".
		viewHolder.nameText.setText(_context.getResources().getString(R.string.name_fox) + " " + userMode.tag + ":");
		
		// A new listener replaces the previous one each time the row is bound, so a recycled row
		// always opens the user it currently shows.
		viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(_context, MyHomeUsersParticularsActivity.class);
				
				// The receiving activity reads the user id under this key; the second extra sets
				// "fox" to the fixed value "fox".
				intent.putExtra("FoxproDeviceId", userMode.userId);
				
				intent.putExtra("fox", "fox");
				
				_context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	@SuppressWarnings("unused")
	private void onFontChange(View view,ViewHolder viewHolder)
	{

	}
	
	public class ViewHolder
	{
		public TextView name;
		public TextView telNumber;
		public TextView nameText;
		public RelativeLayout relativeLayout;
		
	}

}
