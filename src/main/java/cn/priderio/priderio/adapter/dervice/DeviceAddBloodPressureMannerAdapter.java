/*
 * Supplies rows for an Android list from a list of strings, with one row per string, reusing
 * inflated rows through a ViewHolder kept in each row's tag. getView inflates the row layout only
 * when it is given no recycled view, then sets the row text. For the final position it also
 * applies a light blue background, blue text and a blue arrow image.
 */
package cn.priderio.priderio.adapter.dervice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priderio.priderio.R;

import java.util.ArrayList;

public class DeviceAddBloodPressureMannerAdapter extends BaseAdapter {
	
	private ArrayList<String> _arrayList;
	
	private LayoutInflater _inflater;
	
	private Context _context;
	
	/**
	 * The list is kept by reference, so its size and contents at each call decide the row count
	 * and row text.
	 */
	public DeviceAddBloodPressureMannerAdapter(ArrayList<String> _arrayList,Context context) {
		this._arrayList = _arrayList;
		this._context = context;
		_inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() 
	{
		return _arrayList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return _arrayList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		String values = _arrayList.get(position);
		
		ViewHolder viewHolder = null;
		
		if (convertView == null)
		{ 
	  		
			viewHolder = new ViewHolder();
   			  
			// Inflated with a null parent, so the row is created without layout params from the
			// list.
			convertView = _inflater.inflate(R.layout.list_device_add_blood_pressure_manner, null);
   			    			  
			viewHolder.values = (TextView) convertView.findViewById(R.id._list_device_add_blood_pressure_manner_value_text);
			
			viewHolder.image = (ImageView) convertView.findViewById(R.id._list_device_add_blood_pressure_manner_image);
			
			// Storing the holder as the tag lets the else branch recover the child views of a
			// recycled row without calling findViewById again.
			convertView.setTag(viewHolder);
			  
		}
		else 
		{ 
			
			viewHolder = (ViewHolder) convertView.getTag();
   		}
		
		// The last entry is highlighted in blue
		if (position == _arrayList.size() - 1) 
		{
			// For a list of three strings, only position 2 gets these colours and the blue arrow.
			convertView.setBackgroundColor(_context.getResources().getColor(R.color.light_blue_color));
			viewHolder.values.setTextColor(_context.getResources().getColor(R.color.normal_blue_color));
			viewHolder.image.setImageResource(R.drawable.right_animator_blue);
		}
		
		onFontChange(viewHolder);
		
		viewHolder.values.setText(values);
		
		return convertView;
	}
	
	private void onFontChange(ViewHolder viewHolder)
	{

	}
	
	public class ViewHolder
	{
		public TextView values;
		public ImageView image;
	}

}
