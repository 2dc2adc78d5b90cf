/*
 * Renders one outer row per service record, showing its device number, its first service labelled
 * 1, and a span with days-left badge driven by isStarted and isStopped. Each bind builds a fresh
 * MyHomeUserParticularsServiceListAdapter over the record's userServiceList, so the nested
 * ListView shows that record's remaining services and its toggles change those same model objects.
 * Tapping a row's layout reports its position through the port given to setAdapterPort. Days-left
 * values pass through the instance field dayCount, overwritten on each bind.
 */
package cn.priderio.priderio.adapter.myHome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priderio.priderio.R;
import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.port.MyHomeUsersParticularsServiceAdapterPort;
import cn.priderio.priderio.help.DateHelper;
import cn.priderio.priderio.help.DateOperationHelp;
import cn.priderio.priderio.help.TimeHelper;
import cn.priderio.priderio.mode.FramilyMemberParticularsServicesMode;
import cn.priderio.priderio.mode.FramilyMemberParticularsUserServiceListMode;

import java.text.ParseException;
import java.util.ArrayList;

public class MyHomeUsersParticularsServicesAdapter extends BaseAdapter {
	private ArrayList<FramilyMemberParticularsServicesMode> _servicesModesList;
	private LayoutInflater _inflater;
	private Context _context;
	/**
	 * May be null; row clicks are ignored until a port is set.
	 */
	private MyHomeUsersParticularsServiceAdapterPort _adapterPort;
	private int dayCount;
	
	public MyHomeUsersParticularsServicesAdapter(ArrayList<FramilyMemberParticularsServicesMode> _servicesModesList,Context context){
		this._servicesModesList = _servicesModesList;
		// Created once from the constructor's context and reused for every inflation.
		this._inflater = LayoutInflater.from(context);
		this._context = context;
	}

	@Override
	public int getCount() {
		return _servicesModesList.size();
	}

	@Override
	public Object getItem(int position) {
		return _servicesModesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final FramilyMemberParticularsServicesMode  servicesMode  = _servicesModesList.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = _inflater.inflate(R.layout.list_my_home_users_particulars_service, null);
			viewHolder.deviceNumber = (TextView) convertView.findViewById(R.id.list_myhome_users_particulars_blood_pressure_number);
			viewHolder.getService   = (TextView) convertView.findViewById(R.id.list_myhome_users_particulars_service_get_service_text);
			viewHolder.serviceImage = (ImageView) convertView.findViewById(R.id.list_myhome_users_particulars_service_image);
			viewHolder.maturityTime = (TextView) convertView.findViewById(R.id.list_myhome_users_particulars_service_maturity_time_text);
			viewHolder.dayLeft		= (Button)   convertView.findViewById(R.id.list_myhome_users_particulars_service_days_left);
			viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.list_myhome_users_particulars_RelativeLayout);
			viewHolder.listView = (ListView) convertView.findViewById(R.id.list_my_home_users_particulars_service_list);
			viewHolder.serviceText = (TextView) convertView.findViewById(R.id.list_myhome_users_particulars_service_text);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A new nested adapter is created on every bind, even when the view is recycled.
		ArrayList<FramilyMemberParticularsUserServiceListMode> _listModes = servicesMode.userServiceList;
		MyHomeUserParticularsServiceListAdapter adapter = new MyHomeUserParticularsServiceListAdapter(_listModes, _context);
		viewHolder.listView.setAdapter(adapter);
		
		onFontChange(viewHolder, convertView);
		viewHolder.getService.setText(servicesMode.serviceName);
		viewHolder.deviceNumber.setText(servicesMode.imsi);
		viewHolder.serviceText.setText(_context.getResources().getString(R.string.service_)+" 1:");
		// Stays null for any language other than the two checked, and is only shown when the
		// service is started and not stopped.
		String time = null;
		if (InternationalizationConsts.LANGUAGE.equals("en-US")) {
			time = TimeHelper.getStartEn(servicesMode.timeBegin  +" "+servicesMode.timeEnd, _context);
		}else if (InternationalizationConsts.LANGUAGE.equals("zh-CN")) {
			time = TimeHelper.getStart(servicesMode.timeBegin  +" "+servicesMode.timeEnd, _context);
		}
		// This text stays on screen only if the badge later becomes visible, and that branch
		// replaces it with dayCount; every other path hides the badge.
		viewHolder.dayLeft.setText(servicesMode.daysLeft+_context.getResources().getString(R.string._day));
		if (!servicesMode.isStarted) {
			viewHolder.dayLeft.setVisibility(View.GONE);
            viewHolder.maturityTime.setText(_context.getResources().getString(R.string.no_service_));
        }else if (!servicesMode.isStopped) {
        	viewHolder.maturityTime.setText(time);
        	try {
        		// If parsing throws, dayCount keeps the value from the previously bound row. The badge
        		// check below then uses that stale value.
        		dayCount = DateOperationHelp.stringDaysBetween(DateHelper.getToday(), servicesMode.timeEnd);
			} catch (ParseException e) {
				e.printStackTrace();
			}
        	// Example: an end date 7 days away shows 7 plus the day suffix, while 45 days or a
        	// date already passed hides the badge.
        	if (dayCount<=30 && dayCount>0) {
        		viewHolder.dayLeft.setText(dayCount+_context.getResources().getString(R.string._day));
        		viewHolder.dayLeft.setVisibility(View.VISIBLE);
			}else{
				viewHolder.dayLeft.setVisibility(View.GONE);
			}
        }else {
        	viewHolder.dayLeft.setVisibility(View.GONE);
        	viewHolder.maturityTime.setText(_context.getResources().getString(R.string.finish_service_));
        }
		
		// Re-attached on each bind so the captured position matches the row currently shown in a
		// recycled view.
		viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (_adapterPort != null) {
					_adapterPort.onMyHomeUsersParticularsServiceAdapterPort(position);
				}
			}
		});
		return convertView;
	}

	
	/**
	 * The port is read at click time, so setting it after rows are bound still takes effect on the
	 * next click.
	 */
	public void setAdapterPort(MyHomeUsersParticularsServiceAdapterPort _adapterPort) {
		this._adapterPort = _adapterPort;
	}

	private void onFontChange(ViewHolder viewHolder,final View convertView){
	}

	public class ViewHolder{
		
		public TextView deviceNumber;
		
		public TextView getService;
		
		public ImageView serviceImage;
		
		public TextView maturityTime;
		
		public Button dayLeft;
		
		public RelativeLayout relativeLayout;
		
		public ListView listView;
		
		public TextView serviceText;
	}

}
