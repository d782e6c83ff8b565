/*
 * Fills a calendar grid cell for each CalendarEntry: the day number goes in tv_day, and tv_oldDay
 * shows either the holiday name or a short lunar date. All colors come from the CalendarStyleRef
 * style. The date font color is the default, and the weekend color is used for day numbers on
 * Saturday or Sunday. The festival or solar-term color is used when Util recognises the lower
 * text. Cells are recycled through ViewHolder.
 */
package com.zalvitix.yfdiy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.calendar.CalendarEntry;
import com.zalvitix.yfdiy.model.node.CalendarStyleRef;
import com.zalvitix.yfdiy.util.Util;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {

	private Context context;
	private List<CalendarEntry> listData;
	private LayoutInflater mInflater;
	private CalendarStyleRef calendarStyleRef;

	public CalendarAdapter(Context context, List<CalendarEntry> listData, CalendarStyleRef calendarStyleRef) {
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

	private static class ViewHolder {
		private TextView day;
		private TextView oldDay;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.calendar_grid_item, null);
			holder.day = (TextView) convertView.findViewById(R.id.tv_day);
			holder.oldDay = (TextView) convertView.findViewById(R.id.tv_oldDay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each style color is a numeric string. Integer.valueOf parses it and throws
		// NumberFormatException if it is not a number. Util.colorToHexString turns it into a hex
		// string, and Color.parseColor turns that back into an int. All four colors are recomputed
		// on every bind.
		int weekendColor=Color.parseColor(Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getWeekendColor())));
		int fontColor=Color.parseColor(Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getDateStyle().getFontColor())));
		int festivalColor=Color.parseColor(Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getFestivalColor())));
		int solarTermColor=Color.parseColor(Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getSolarTermColor())));

		// Both texts are reset to the font color first, because a recycled cell may still carry a
		// weekend, festival or solar-term color.
		holder.day.setTextColor(fontColor);
		holder.oldDay.setTextColor(fontColor);

		if (TextUtils.isEmpty(listData.get(position).getDay())) {
			holder.day.setText("");
		} else {
			holder.day.setText(String.valueOf(listData.get(position).getDay()));
		}

		// In the week-number field, 六 is Saturday and 日 is Sunday.
		if (!TextUtils.isEmpty(listData.get(position).getWeekNumber()) && (TextUtils.equals(listData.get(position).getWeekNumber(), "六") || TextUtils.equals(listData.get(position).getWeekNumber(), "日"))) {
			holder.day.setTextColor(weekendColor);
		}

		String oldDay = listData.get(position).getOldDay();
		if(!TextUtils.isEmpty(oldDay)){
			String oldday_str="";
			// With no holiday, only the last two characters of oldDay are shown, so oldDay needs
			// at least two. When those two are 初一, the month is shown instead. Example: 农历八月十五
			// gives 十五, and 农历八月初一 gives 八月.
			if(TextUtils.isEmpty(listData.get(position).getHoliday())){
				oldday_str=oldDay.substring(oldDay.length() - 2, oldDay.length());
				if(TextUtils.equals(oldday_str, "初一")){
					oldday_str=oldDay.replace("农历", "").replace("初一","");
				}
			}else{
				oldday_str=listData.get(position).getHoliday();
			}
			holder.oldDay.setText(oldday_str);

		}else{
			holder.oldDay.setText("");
		}

			if (Util.isContainFestival(holder.oldDay.getText().toString().trim())) {
				holder.oldDay.setTextColor(festivalColor);
			}
			// The solar-term check runs after the festival check, so text matching both ends in
			// the solar-term color.
			if (Util.isContainSolarTerm(holder.oldDay.getText().toString().trim())) {
				holder.oldDay.setTextColor(solarTermColor);
			}

			return convertView;

	}
}
