/*
 * Binds calendar cells that may hold one or two dates. When an entry's day contains ";", its day,
 * week number, lunar date and holiday are each read as first;second pairs. The first pair fills
 * tv_day and tv_oldDay. If the second day is present, ll_2 is shown with the second pair and all
 * four texts shrink. Otherwise the cell behaves like CalendarAdapter, preferring holiday text over
 * a shortened lunar date. ViewHolder keeps the inflated pixel text sizes so every bind can undo
 * the shrinking before it sets up the layout.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.calendar.CalendarEntry;
import com.zalvitix.yfdiy.model.node.CalendarStyleRef;
import com.zalvitix.yfdiy.util.Util;

import java.util.List;

public class CalendarAdapter3 extends BaseAdapter {

	private Context context;
	private List<CalendarEntry> listData;
	private LayoutInflater mInflater;
	private CalendarStyleRef calendarStyleRef;

	public CalendarAdapter3(Context context, List<CalendarEntry> listData, CalendarStyleRef calendarStyleRef) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
		this.calendarStyleRef=calendarStyleRef;
	}

	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Besides the two date slots, the holder stores each text's inflated size in pixels. These
	 * sizes are restored after a two-date cell is recycled.
	 */
	private static class ViewHolder {
		private TextView day;
		private TextView day_2;
		private TextView oldDay;
		private TextView oldDay_2;
		private LinearLayout mll;
		private LinearLayout mll_2;
		private float daySize;
		private float oldDaySize;
		private float daySize_2;
		private float oldDaySize_2;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.calendar_grid_item3, null);
			holder.day = (TextView) convertView.findViewById(R.id.tv_day);
			holder.oldDay = (TextView) convertView.findViewById(R.id.tv_oldDay);
			holder.day_2 = (TextView) convertView.findViewById(R.id.tv_day2);
			holder.oldDay_2 = (TextView) convertView.findViewById(R.id.tv_oldDay2);
			holder.mll = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.mll_2 = (LinearLayout) convertView.findViewById(R.id.ll_2);
			// Captured once, right after inflation and before any setTextSize call, so these are
			// the layout's own sizes.
			holder.daySize = holder.day.getTextSize();
			holder.oldDaySize = holder.oldDay.getTextSize();
			holder.daySize_2 = holder.day_2.getTextSize();
			holder.oldDaySize_2 = holder.oldDay_2.getTextSize();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int weekendColor=Color.parseColor(Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getWeekendColor())));
		int fontColor=Color.parseColor(Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getDateStyle().getFontColor())));
		int festivalColor=Color.parseColor(Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getFestivalColor())));
		int solarTermColor=Color.parseColor(Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getSolarTermColor())));

		holder.day.setTextColor(fontColor);
		holder.oldDay.setTextColor(fontColor);
		holder.day_2.setTextColor(fontColor);
		holder.oldDay_2.setTextColor(fontColor);
		// Single-date layout is the default, restored on every bind because recycled cells may
		// still show mll_2 and the shrunken text sizes.
		holder.mll.setVisibility(View.VISIBLE);
		holder.mll_2.setVisibility(View.GONE);
		// Restored in pixel units because getTextSize returns pixels; the plain setTextSize calls
		// below use sp.
		holder.day.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.daySize);
		holder.oldDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.oldDaySize);
		holder.day_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.daySize_2);
		holder.oldDay_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.oldDaySize_2);
			if (!TextUtils.isEmpty(listData.get(position).getDay())) {
			// Example: day "30;1" splits to day[0]="30" and day[1]="1". The -1 limit keeps a
			// trailing empty part, so "30;" still gives day[1]="" and the second slot stays
			// hidden. weekNumber and oldDay are split without that limit, so they must hold two
			// non-empty parts whenever day[1] is shown.
			if(listData.get(position).getDay().contains(";") ){
				String day[] = listData.get(position).getDay().split(";", -1);
				String weekNumber[] = listData.get(position).getWeekNumber().split(";");
				//公农历
				String oldday[] = listData.get(position).getOldDay().split(";");
				String holiday = listData.get(position).getHoliday();
				// holiday must be non-null and contain ";" here. Example: "中秋;null" gives
				// oldday_="中秋" and oldday__="null". A part of "null" or "" means that date has no
				// holiday.
				String oldday_=holiday.substring(0, holiday.indexOf(";"));
				String oldday__=holiday.substring(holiday.indexOf(";")+1);
				// The second date is shown only when day[1] is non-empty and not the text "null".
				if(!TextUtils.isEmpty(day[1]) && !TextUtils.equals(day[1], "null")){
					holder.mll.setVisibility(View.VISIBLE);
					holder.mll_2.setVisibility(View.VISIBLE);
					// This setTextSize overload takes sp, so the two-date layout uses 12sp days
					// and 7sp lunar text in both slots.
					holder.day.setTextSize(12);
					holder.oldDay.setTextSize(7);
					holder.day_2.setTextSize(12);
					holder.oldDay_2.setTextSize(7);
					holder.day_2.setText(day[1]);
					if (TextUtils.equals(weekNumber[1], "六") || TextUtils.equals(weekNumber[1], "日")) {
						holder.day_2.setTextColor(weekendColor);
					}
					//公农历
					String oldday_str=oldday[1];
					 // With no holiday for the second date, its lunar date is shortened the same
					 // way: the last two characters are kept, or the month is shown for 初一.
					 if(TextUtils.isEmpty(oldday__) || TextUtils.equals(oldday__, "null")){
						 oldday__=oldday_str.substring(oldday_str.length() - 2, oldday_str.length());
			             if(TextUtils.equals(oldday__, "初一")){
			            	 oldday__=oldday_str.replace("农历", "").replace("初一","");
			             }
			          }
					 holder.oldDay_2.setText(oldday__);

					if (Util.isContainFestival(holder.oldDay_2.getText().toString().trim())) {
						holder.oldDay_2.setTextColor(festivalColor);
					}
					if (Util.isContainSolarTerm(holder.oldDay_2.getText().toString().trim())) {
						holder.oldDay_2.setTextColor(solarTermColor);
					}
				
				}
				
				// The first date is always filled when day holds a ";", whether or not the second
				// is shown.
				holder.day.setText(day[0]);
				if (TextUtils.equals(weekNumber[0], "六") || TextUtils.equals(weekNumber[0], "日")) {
					holder.day.setTextColor(weekendColor);
				}
				//公农历
				String oldday_str=oldday[0];
				 if(TextUtils.isEmpty(oldday_) || TextUtils.equals(oldday_, "null")){
					oldday_=oldday_str.substring(oldday_str.length() - 2, oldday_str.length());
		             if(TextUtils.equals(oldday_, "初一")){
		            	 oldday_=oldday_str.replace("农历", "").replace("初一","");
		             }
		          }
				holder.oldDay.setText(oldday_);

					// Solar term is checked after festival, so it wins when both match.
					if (Util.isContainFestival(holder.oldDay.getText().toString().trim())) {
						holder.oldDay.setTextColor(festivalColor);
					}
					if (Util.isContainSolarTerm(holder.oldDay.getText().toString().trim())) {
						holder.oldDay.setTextColor(solarTermColor);
					}
				
				
			}else{
				// Single-date entry: oldDay is used without an empty check, so it needs at least
				// two characters when there is no holiday.
				holder.day.setText(String.valueOf(listData.get(position).getDay()));
				if (TextUtils.equals(listData.get(position).getWeekNumber(), "六") || TextUtils.equals(listData.get(position).getWeekNumber(), "日")) {
					holder.day.setTextColor(weekendColor);
				}
				
				String oldDay = listData.get(position).getOldDay();
				
				
				//公农历
				String oldday_str="";
				if(TextUtils.isEmpty(listData.get(position).getHoliday())){
					oldday_str=oldDay.substring(oldDay.length() - 2, oldDay.length());
		             if(TextUtils.equals(oldday_str, "初一")){
		            	 oldday_str=oldDay.replace("农历", "").replace("初一","");
		             }
		          }else{
		        	  oldday_str=listData.get(position).getHoliday();
		          }

				holder.oldDay.setText(oldday_str);

					if (Util.isContainFestival(holder.oldDay.getText().toString().trim())) {
						holder.oldDay.setTextColor(festivalColor);
					}
					if (Util.isContainSolarTerm(holder.oldDay.getText().toString().trim())) {
						holder.oldDay.setTextColor(solarTermColor);
					}
				
			}
		}else{
	    	// An empty day blanks both first-slot texts; ll_2 is already hidden by the reset
	    	// above.
	    	holder.day.setText("");
	    	holder.oldDay.setText("");
		}
		    

		return convertView;

	}
}
