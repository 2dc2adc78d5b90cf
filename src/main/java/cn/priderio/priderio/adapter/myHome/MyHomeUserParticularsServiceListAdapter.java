/*
 * Renders the nested per-device service rows inside each outer service row, numbering labels from
 * 2 because the outer row's own service is labelled 1. Each row picks its image, status text and
 * days-left badge from three flags on its model: isServiceEnabled, isStarted and isStopped.
 * Tapping the image flips isServiceEnabled on the shared model object, sets a static flag, and
 * redraws that row's cells in place. Days-left values pass through the instance field dayCount,
 * which onTimeChange overwrites on every call.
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
import cn.priderio.priderio.consts.InternationalizationConsts;
import cn.priderio.priderio.consts.MyHomeUserParticularsListConsts;
import cn.priderio.priderio.help.DateHelper;
import cn.priderio.priderio.help.DateOperationHelp;
import cn.priderio.priderio.help.TimeHelper;
import cn.priderio.priderio.mode.FramilyMemberParticularsUserServiceListMode;

import java.text.ParseException;
import java.util.ArrayList;

public class MyHomeUserParticularsServiceListAdapter extends BaseAdapter {
	private ArrayList<FramilyMemberParticularsUserServiceListMode> _listModes;
	private Context _context;
	/**
	 * Holds the count from the most recent onTimeChange call on any row, not a per-row value.
	 */
	private int dayCount;
	
	/**
	 * Keeps the caller's list reference, so the click toggles below change the same model objects
	 * the caller holds.
	 */
	public MyHomeUserParticularsServiceListAdapter(ArrayList<FramilyMemberParticularsUserServiceListMode> listModes,Context context){
		_listModes = listModes;
		_context = context;
	}

	@Override
	public int getCount() {

		return _listModes.size();
	}

	@Override
	public Object getItem(int position) {

		return _listModes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final FramilyMemberParticularsUserServiceListMode mode = _listModes.get(position);
		
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(_context).inflate(R.layout.list_my_home_user_particulars_service_list, null);
			viewHolder.serviceText = (TextView) convertView.findViewById(R.id.list_myhome_users_particulars_service_two_text);
			viewHolder.serviceImage = (ImageView) convertView.findViewById(R.id.list_myhome_users_particulars_service_image);
			viewHolder.servictTimeText = (TextView) convertView.findViewById(R.id.list_myhome_users_particulars_service_time_two_text);
			viewHolder.serviceMaturityTimeText = (TextView) convertView.findViewById(R.id.list_myhome_users_particulars_service_maturity_two_time_text);
			viewHolder.serviceDaysLeft = (Button) convertView.findViewById(R.id.list_myhome_users_particulars_service_days_two_left);
			viewHolder.serviceName = (TextView) convertView.findViewById(R.id.list_myhome_users_particulars_service_get_service_two_text);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Position is shifted by 2, so position 0 reads as service 2 and position 3 as service 5.
		viewHolder.serviceText.setText(_context.getResources().getString(R.string.service_)+" "+(position+2)+":");
		// Enabled rows show the span and badge only when started and not stopped; every other
		// state hides the badge and shows a fixed status string.
		if (mode.isServiceEnabled) {
			viewHolder.serviceImage.setImageResource(R.drawable.alert_service_on);
			// Computed before the state check but only used when the service is started and not
			// stopped.
			final String time = getTime(mode);
			if (!mode.isStarted) {
				viewHolder.serviceDaysLeft.setVisibility(View.GONE);
				viewHolder.serviceMaturityTimeText.setText(_context.getResources().getString(R.string.no_blood_pressure));			
			}else if (!mode.isStopped) {
				onTimeChange(viewHolder, mode, time);
			}else {
				viewHolder.serviceDaysLeft.setVisibility(View.GONE);
                viewHolder.serviceMaturityTimeText.setText(_context.getResources().getString(R.string.finish_service_));
            }
		}else{
			viewHolder.serviceImage.setImageResource(R.drawable.alert_service_up);
			if (!mode.isStarted) {
				viewHolder.serviceDaysLeft.setVisibility(View.GONE);
                viewHolder.serviceMaturityTimeText.setText(_context.getResources().getString(R.string.finish_service_no_start));
            }else if(mode.isStopped){
            	viewHolder.serviceDaysLeft.setVisibility(View.GONE);
                viewHolder.serviceMaturityTimeText.setText(_context.getResources().getString(R.string.finish_service_));
            }else{
    			viewHolder.serviceDaysLeft.setVisibility(View.GONE);
            	viewHolder.serviceMaturityTimeText.setText(_context.getResources().getString(R.string.no_service_));
            }
		}
		final ViewHolder finalViewHolder = viewHolder;
		// A new listener is attached on every bind, so a recycled view's click always acts on the
		// model bound last.
		viewHolder.serviceImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks that a click has happened, so leaving the screen saves.
				MyHomeUserParticularsListConsts.isSelect = true;
				// Toggles this row's own state, which the screen saves for this row's device.
				if (mode.isServiceEnabled) {
					// The model is changed directly, so the next getView for this position shows
					// the new state without notifying the adapter.
					mode.isServiceEnabled = false;
					finalViewHolder.serviceImage.setImageResource(R.drawable.alert_service_up);
					if (!mode.isStarted) {
		                finalViewHolder.serviceDaysLeft.setVisibility(View.GONE);
		                finalViewHolder.serviceMaturityTimeText.setText(_context.getResources().getString(R.string.finish_service_no_start));
	                }else if (mode.isStopped) {
	                	finalViewHolder.serviceDaysLeft.setVisibility(View.GONE);
		                finalViewHolder.serviceMaturityTimeText.setText(_context.getResources().getString(R.string.finish_service_));
	                }else {
	    				finalViewHolder.serviceDaysLeft.setVisibility(View.GONE);
	                	finalViewHolder.serviceMaturityTimeText.setText(_context.getResources().getString(R.string.no_service_));
	                }
				}else{
					mode.isServiceEnabled = true;
					finalViewHolder.serviceImage.setImageResource(R.drawable.alert_service_on);
					// Recomputed at click time from the model's current begin and end dates.
					final String time = getTime(mode);
					if (!mode.isStarted) {
						finalViewHolder.serviceDaysLeft.setVisibility(View.GONE);
						finalViewHolder.serviceMaturityTimeText.setText(_context.getResources().getString(R.string.no_blood_pressure));			
					}else if (!mode.isStopped) {
						onTimeChange(finalViewHolder, mode, time);
                	}else {
    					finalViewHolder.serviceDaysLeft.setVisibility(View.GONE);
	                	finalViewHolder.serviceMaturityTimeText.setText(_context.getResources().getString(R.string.finish_service_));
	                }
				}
			}
		});
		viewHolder.serviceName.setText(mode.serviceName);
		OnFontCharge(viewHolder);
		return convertView;
	}
	
	private void OnFontCharge(ViewHolder viewHolder){
	}

	/**
	 * Writes the span text and sets the badge from the day count. The count is kept in the shared
	 * dayCount field.
	 */
	private void onTimeChange(ViewHolder viewHolder,FramilyMemberParticularsUserServiceListMode mode,String time){
		viewHolder.serviceMaturityTimeText.setText(time);
		try {
			// Counts days from today to the row's end date, as both strings are parsed by the
			// helper.
			dayCount = DateOperationHelp.stringDaysBetween(DateHelper.getToday(), mode.timeEnd);
			// Only 1 to 30 days shows the badge: 12 days gives the count followed by the day
			// suffix, while 0, a negative count or 45 hides it.
			if (dayCount<=30 && dayCount>0) {
				viewHolder.serviceDaysLeft.setVisibility(View.VISIBLE);
				viewHolder.serviceDaysLeft.setText(dayCount+_context.getResources().getString(R.string._day));
			}else{
				viewHolder.serviceDaysLeft.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			// On a parse failure the badge is left as it was, so a recycled row keeps its previous
			// visibility and text.
			e.printStackTrace();
		}
	}
	private String getTime(FramilyMemberParticularsUserServiceListMode mode){
		String time = null;
		// Joins begin and end with a space before formatting; any language other than the two
		// checked returns null.
		if (InternationalizationConsts.LANGUAGE.equals("en-US")) {
			time = TimeHelper.getStartEn(mode.timeBegin +" "+mode.timeEnd, _context);
		}else if (InternationalizationConsts.LANGUAGE.equals("zh-CN")) {
			time = TimeHelper.getStart(mode.timeBegin +" "+mode.timeEnd, _context);
		}
		return time;
	}
	public class ViewHolder{
		
		public TextView serviceText;
		
		public ImageView serviceImage;
		
		public TextView servictTimeText;
		
		public TextView serviceMaturityTimeText;
		
		public Button serviceDaysLeft;
		
		public TextView serviceName;
	}
}
