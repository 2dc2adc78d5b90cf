/*
 * Shows a list of DeviceFragmentMode devices, each row with a logo loaded from logoUrl by the
 * Universal Image Loader singleton, the name as title and desc as content. Rows are inflated on
 * demand and reused through a ViewHolder stored in the view tag. Each getView call rebinds all
 * three views from the item at that position.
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
import cn.priderio.priderio.mode.DeviceFragmentMode;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DeviceMyDeviceAdapter extends BaseAdapter {

	private ArrayList<DeviceFragmentMode> _arrayList;

	/**
	 * Public and not final, unlike the list, so code outside the adapter can read or replace the
	 * context used to inflate new rows.
	 */
	public Context _context;

	public DeviceMyDeviceAdapter(ArrayList<DeviceFragmentMode> _arrayList,
			Context context) {

		this._arrayList = _arrayList;
		this._context = context;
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

		DeviceFragmentMode fragmentMode = _arrayList.get(position);

		ViewHolder viewHolder = null;

		if (convertView == null) {

			viewHolder = new ViewHolder();

			// No inflater is cached, so one is obtained from the context each time a row has to be
			// created.
			convertView = LayoutInflater.from(_context).inflate(
					R.layout.list_device_my_device, null);

			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.list_device_my_device_image);

			viewHolder.title = (TextView) convertView
					.findViewById(R.id.list_device_my_device_title);

			viewHolder.content = (TextView) convertView
					.findViewById(R.id.list_device_my_device_content);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		onFontChange(viewHolder);

		// Rebound on each call, so a reused row loads the logo of the item now at this position.
		ImageLoader.getInstance().displayImage(fragmentMode.logoUrl,
				viewHolder.image);

		viewHolder.title.setText(fragmentMode.name);

		viewHolder.content.setText(fragmentMode.desc);

		return convertView;
	}

	private void onFontChange(ViewHolder viewHolder) {

	}

	public class ViewHolder {
		public ImageView image;
		public TextView number;
		public TextView title;
		public TextView content;

	}
}
