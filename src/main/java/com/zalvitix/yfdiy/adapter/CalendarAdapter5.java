/*
 * Draws one day cell of a month grid in calendar_grid_item6. A cell holds either one entry or two
 * entries that CalendarAdapter4 joined with ";". When a merged cell has a real second day, both
 * halves are shown in shrunken text; otherwise only the first half is shown. Each half shows the
 * Gregorian day, coloured for weekends, and beneath it either the holiday or a short lunar label,
 * recoloured for festivals and solar terms. Because views are recycled, each bind first restores
 * colours, sizes and visibility.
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

/*
 *显示日历的日期列表
 */
public class CalendarAdapter5 extends BaseAdapter {

	private List<CalendarEntry> listData;
	private LayoutInflater mInflater;//布局装载器对象
	private Context context;
	private CalendarStyleRef calendarStyleRef;

	// 初始化数据
	public  CalendarAdapter5(Context context,List<CalendarEntry> listData, CalendarStyleRef calendarStyleRef) {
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
	 * daySize and oldDaySize are the layout's original pixel sizes, captured once at inflation so
	 * later binds can undo the shrink applied to merged cells.
	 */
	private static class ViewHolder {
		private TextView day,day_2;//显示公历
		private TextView oldDay,oldDay_2;//显示阴历
		private LinearLayout mll,mll_2;
		private float daySize,oldDaySize;//布局中的默认字体大小(px)
	}

	// 重写getView方法加载数据到calendar_grid_item6.xml
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.calendar_grid_item6, null);
			holder.day = (TextView) convertView.findViewById(R.id.tv_day);
			holder.oldDay = (TextView) convertView.findViewById(R.id.tv_oldDay);
			holder.day_2 = (TextView) convertView.findViewById(R.id.tv_day2);
			holder.oldDay_2 = (TextView) convertView.findViewById(R.id.tv_oldDay2);
			holder.mll=convertView.findViewById(R.id.ll);
			holder.mll_2=convertView.findViewById(R.id.ll_2);
			holder.daySize = holder.day.getTextSize();
			holder.oldDaySize = holder.oldDay.getTextSize();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int week_color = Color.parseColor(Util.colorToHexString(calendarStyleRef.getStyle().getWeekendColor()));
		int color = Color.parseColor(Util.colorToHexString(calendarStyleRef.getStyle().getDateStyle().getFontColor()));
		int festivalColor=Color.parseColor(Util.colorToHexString(calendarStyleRef.getStyle().getFestivalColor()));//节日颜色
		int solarColor=Color.parseColor(Util.colorToHexString(calendarStyleRef.getStyle().getSolarTermColor()));//节气颜色

		// Reset colours and first-half sizes before branching. A recycled view may still carry a
		// weekend, festival or solar-term colour, or the reduced size from a previous merged cell.
		holder.day.setTextColor(color);
		holder.oldDay.setTextColor(color);
		holder.day.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.daySize);
		holder.oldDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.oldDaySize);

		holder.day_2.setTextColor(color);
		holder.oldDay_2.setTextColor(color);

		/**
		 * 默认隐藏第二天
		 */
		holder.mll.setVisibility(View.VISIBLE);
		holder.mll_2.setVisibility(View.GONE);
		// An empty or null day takes the else branch, which clears both texts.
		if (!TextUtils.isEmpty(listData.get(position).getDay())) { // 判断日期为当前月份时则显示出来
			if (listData.get(position).getDay().contains(";")){//双天数据
				// The -1 limit keeps a trailing empty part, so "23;" still yields day[1] as "".
				String [] day=listData.get(position).getDay().split(";", -1);
				String [] weekNumber=listData.get(position).getWeekNumber().split(";");
				String [] oldDay=listData.get(position).getOldDay().split(";");
				// Split at the first ";", so "A;B" gives holiday_1 "A" and holiday_2 "B". The
				// holiday string must contain ";" for these substrings.
				String holiday=listData.get(position).getHoliday();//两天的节假日，以;分隔
				String holiday_1=holiday.substring(0,holiday.indexOf(";"));
				String holiday_2=holiday.substring(holiday.indexOf(";")+1);
				/**
				 * 天1
				 */
				if (!TextUtils.isEmpty(day[1])&&!TextUtils.equals(day[1],"null")){//有第二天数据
					holder.mll.setVisibility(View.VISIBLE);
					holder.mll_2.setVisibility(View.VISIBLE);
					holder.day.setTextSize(1);
					holder.oldDay.setTextSize(0.5f);
					holder.day_2.setTextSize(1);
					holder.oldDay_2.setTextSize(0.5f);
					//天1
					holder.day_2.setText(day[1]);
					if (TextUtils.equals(weekNumber[1],"六")||TextUtils.equals(weekNumber[1],"日")){//周末
						holder.day_2.setTextColor(week_color);
					}

					//农历数据
					String old=oldDay[1];
					// The label is the last two characters of the lunar text, so that text needs
					// at least two. If those two are 初一, the whole text is shown instead, with 农历
					// and 初一 removed.
					if (TextUtils.isEmpty(holiday_2)||TextUtils.equals(holiday_2,"null")){//设置农历
						String name_old=old.substring(old.length()-2,old.length());
						if (TextUtils.equals(name_old,"初一")){//初一
							name_old=old.replace("农历","").replace("初一","");
						}
						holder.oldDay_2.setText(name_old);
					}else {//设置节假日
						holder.oldDay_2.setText(holiday_2);
					}
					//农历字体颜色
					if (Util.isContainFestival(holder.oldDay_2.getText().toString().trim())){
						holder.oldDay_2.setTextColor(festivalColor);//节日
					}
					if (Util.isContainSolarTerm(holder.oldDay_2.getText().toString().trim())){
						holder.oldDay_2.setTextColor(solarColor);
					}
				}
				//天0
				holder.day.setText(day[0]);
				if (TextUtils.equals(weekNumber[0],"六")||TextUtils.equals(weekNumber[0],"日")){//周末
					holder.day.setTextColor(week_color);
				}

				//农历数据
				String old=oldDay[0];
				if (TextUtils.isEmpty(holiday_1)||TextUtils.equals(holiday_1,"null")){//设置农历
					String name_old=old.substring(old.length()-2,old.length());
					if (TextUtils.equals(name_old,"初一")){//初一
						name_old=old.replace("农历","").replace("初一","");
					}
					holder.oldDay.setText(name_old);
				}else {//设置节假日
					holder.oldDay.setText(holiday_1);
				}
				//农历字体颜色
				if (Util.isContainFestival(holder.oldDay.getText().toString().trim())){
					holder.oldDay.setTextColor(festivalColor);//节日
				}
				if (Util.isContainSolarTerm(holder.oldDay.getText().toString().trim())){
					holder.oldDay.setTextColor(solarColor);
				}

			}else {//单天数据
				holder.day.setText(String.valueOf(listData.get(position).getDay()));

				if (TextUtils.equals(listData.get(position).getWeekNumber(),"六")||TextUtils.equals(listData.get(position).getWeekNumber(),"日")){//周末
					holder.day.setTextColor(week_color);
				}
				String old=listData.get(position).getOldDay();
				String name_old;
				// Unmerged values never went through concatenation, so only emptiness is tested
				// here, not "null".
				if (TextUtils.isEmpty(listData.get(position).getHoliday())){//设置农历
					name_old=old.substring(old.length()-2,old.length());
					if (TextUtils.equals(name_old,"初一")){//初一
						name_old=old.replace("农历","").replace("初一","");
					}
				}else {//设置节假日
					name_old=listData.get(position).getHoliday();
				}
				holder.oldDay.setText(name_old);
				if (Util.isContainFestival(holder.oldDay.getText().toString().trim())){
					holder.oldDay.setTextColor(festivalColor);//节日
				}
				if (Util.isContainSolarTerm(holder.oldDay.getText().toString().trim())){
					holder.oldDay.setTextColor(solarColor);
				}
			}
		} else {
			holder.day.setText("");
			holder.oldDay.setText("");
		}
		return convertView;
	}

}
