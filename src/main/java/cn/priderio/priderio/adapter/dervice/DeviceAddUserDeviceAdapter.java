/*
 * Fills list rows for AddOptionalMode entries, each showing a header image loaded through the
 * Universal Image Loader singleton plus nick name, name and telephone number text. Rows are
 * inflated once and then reused: the ViewHolder stored as the view tag keeps the child views.
 * Every getView call rebinds all four from the entry at that position.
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
import cn.priderio.priderio.mode.AddOptionalMode;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DeviceAddUserDeviceAdapter extends BaseAdapter
{
	private ArrayList<AddOptionalMode> _arrList;
	
	private Context _context;

	/**
	 * No inflater is cached; getView gets one from this context each time it has to inflate a new
	 * row.
	 */
	public DeviceAddUserDeviceAdapter(ArrayList<AddOptionalMode> _arrList,Context context) 
	{
		this._arrList = _arrList;
		this._context = context;
	}
	
	@Override
	public int getCount() 
	{
		return _arrList.size();
	}

	@Override
	public Object getItem(int position) {
		return _arrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an entry's id changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		AddOptionalMode mode = _arrList.get(position);
		
		ViewHolder viewHolder = null;
		
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			
			convertView = LayoutInflater.from(_context).inflate(R.layout.list_device_add_user_device,null);
			
			viewHolder.image = (ImageView) convertView.findViewById(R.id.list_device_add_user_device_image);
			
			viewHolder.nickName = (TextView) convertView.findViewById(R.id.list_device_add_user_device_nick_name);
			
			viewHolder.name = (TextView) convertView.findViewById(R.id.list_device_add_user_device_name);
			
			viewHolder.telNumber = (TextView) convertView.findViewById(R.id.list_device_add_user_device_tel_number);
			
			// The holder kept in the tag is what the else branch reads back, so the findViewById
			// lookups run once per inflated row.
			convertView.setTag(viewHolder);
			
		}else {
			
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		// Called on every bind, not only on inflation, so a reused row loads the image for its
		// current entry rather than for the one it showed before.
		ImageLoader.getInstance().displayImage(mode.HeaderImageUrl, viewHolder.image);
		
		viewHolder.nickName.setText(mode.nickName);
		
		viewHolder.name.setText(mode.name);
		
		viewHolder.telNumber.setText(mode.telNumber);
		
		onFontChange(viewHolder);
		
		return convertView;
	}
	
	private void onFontChange(ViewHolder viewHolder)
	{
		
		
	}
	
	public class ViewHolder
	{
		public ImageView image;
		
		public TextView nickName;
		
		public TextView name;
		
		public TextView telNumber;
		
		public ImageView handoverImage;
	}

}
