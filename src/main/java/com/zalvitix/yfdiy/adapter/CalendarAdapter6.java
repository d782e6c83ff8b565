/*
 * Binds one day cell of calendar_grid_item4 from a flat list of single CalendarEntry values. The
 * day number uses the date font colour, or the weekend colour for 六 and 日. The lower line shows
 * the holiday if present, else a short lunar label, and is recoloured for festivals and solar
 * terms. Empty or null day, week number or lunar text are tolerated and render as blank text.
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

/*
 *显示日历的日期列表
 */
public class CalendarAdapter6 extends BaseAdapter {

	private List<CalendarEntry> listData;
	private LayoutInflater mInflater;//布局装载器对象
	private Context context;
	private CalendarStyleRef calendarStyleRef;

	// 初始化数据
	public  CalendarAdapter6(Context context, List<CalendarEntry> listData,CalendarStyleRef calendarStyleRef) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
		this.calendarStyleRef=calendarStyleRef;
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the two text views, found once per inflated row and kept as its tag.
	 */
	private static class ViewHolder {
		private TextView day;//显示公历
		private TextView oldDay;//显示阴历
	}

	// 重写getView方法加载数据到calendar_grid_item4.xml
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.calendar_grid_item4, null);
			holder.day = (TextView) convertView.findViewById(R.id.tv_day);
			holder.oldDay = (TextView) convertView.findViewById(R.id.tv_oldDay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (TextUtils.isEmpty(listData.get(position).getDay())){
			holder.day.setText("");
		}else {
			holder.day.setText(String.valueOf(listData.get(position).getDay()));
		}

		int week_color = Color.parseColor(Util.colorToHexString(calendarStyleRef.getStyle().getWeekendColor()));
		int color = Color.parseColor(Util.colorToHexString(calendarStyleRef.getStyle().getDateStyle().getFontColor()));
		int festivalColor=Color.parseColor(Util.colorToHexString(calendarStyleRef.getStyle().getFestivalColor()));//节日颜色
		int solarColor=Color.parseColor(Util.colorToHexString(calendarStyleRef.getStyle().getSolarTermColor()));//节气颜色

		// Colours are reset on every bind so a recycled cell does not keep a weekend, festival or
		// solar-term colour.
		holder.day.setTextColor(color);
		holder.oldDay.setTextColor(color);

		if (TextUtils.isEmpty(listData.get(position).getDay())){
			holder.day.setText("");
		}else {
			holder.day.setText(String.valueOf(listData.get(position).getDay()));
		}
		if (!TextUtils.isEmpty(listData.get(position).getWeekNumber())){
			if (TextUtils.equals(listData.get(position).getWeekNumber(),"六")||TextUtils.equals(listData.get(position).getWeekNumber(),"日")){//周末
				holder.day.setTextColor(week_color);
			}
		}

		String old=listData.get(position).getOldDay();
		String name_old;
		// An empty or null lunar text clears the label. Otherwise the last two characters are
		// used, and a value ending in 初一 shows the full text with 农历 and 初一 removed.
		if (!TextUtils.isEmpty(old)){
			if (TextUtils.isEmpty(listData.get(position).getHoliday())){//设置农历
				name_old=old.substring(old.length()-2,old.length());
				if (TextUtils.equals(name_old,"初一")){//初一
					name_old=old.replace("农历","").replace("初一","");
				}
			}else {//设置节假日
				name_old=listData.get(position).getHoliday();
			}
			holder.oldDay.setText(name_old);
		}else {
			holder.oldDay.setText("");
		}

		// These checks run on the final label, including an empty one. When both match, the
		// solar-term colour overrides the festival colour.
		if (Util.isContainFestival(holder.oldDay.getText().toString().trim())){
			holder.oldDay.setTextColor(festivalColor);//节日
		}
		if (Util.isContainSolarTerm(holder.oldDay.getText().toString().trim())){
			holder.oldDay.setTextColor(solarColor);
		}
		return convertView;
	}

}
