/*
 * Shows emergency-contact entries, each row with a header image loaded through the Universal Image
 * Loader singleton plus nick name, telephone number and name. getView inflates a row only when it
 * gets no recycled view and keeps the row's child views in a ViewHolder set as its tag. It then
 * rebinds the image and the three texts from the entry at that position.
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
import cn.priderio.priderio.mode.DeviceUrgencyLinkmanListMode;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DeviceUrgencyLinkmanListAdapter extends BaseAdapter
{
	private ArrayList<DeviceUrgencyLinkmanListMode> _arrList;
	
	private Context _context;
	
	/**
	 * Keeps the caller's list by reference; later changes to it show up once the list view
	 * redraws, for example after notifyDataSetChanged.
	 */
	public DeviceUrgencyLinkmanListAdapter(ArrayList<DeviceUrgencyLinkmanListMode> _arrList,Context context) 
	{
		this._arrList = _arrList;
		this._context = context;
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
		// The position doubles as the id, so ids follow list order, not the contacts themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		DeviceUrgencyLinkmanListMode mode = _arrList.get(position);
		
		ViewHolder viewHolder = null;
				
		if(convertView == null)
		{	
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(_context).inflate(R.layout.list_device_urgency_linkman,null);

			viewHolder.heardImage = (ImageView) convertView.findViewById(R.id.list_device_urgency_linkman_heard_image);
			
			viewHolder.nickName = (TextView) convertView.findViewById(R.id.list_device_urgency_linkman_nick_name);
			
			viewHolder.telNumber = (TextView) convertView.findViewById(R.id.list_device_urgency_linkman_tel_number);
			
			viewHolder.name = (TextView) convertView.findViewById(R.id.list_device_urgency_linkman_name);
						
			// The else branch reads this holder back, so recycled rows skip the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		}else 
		{
			
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		onFontChange(viewHolder);
						
		// Done on every bind, so a reused row requests the current contact's image instead of
		// keeping the last one.
		ImageLoader.getInstance().displayImage(mode.headerImageUrl,viewHolder.heardImage);
		
		viewHolder.nickName.setText(mode.nickName);
		
		viewHolder.telNumber.setText(mode.telNumber);
		
		viewHolder.name.setText(mode.name);
		
		return convertView;
	}
	
	public void onFontChange(ViewHolder viewHolder)
	{
		
		
	}
	
	public class ViewHolder
	{
		public ImageView heardImage;
		public TextView nickName;
		public TextView telNumber;
		public TextView name;
	}
}
