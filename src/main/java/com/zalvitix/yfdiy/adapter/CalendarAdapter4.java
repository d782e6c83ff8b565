/*
 * Builds one month block per YearCalendarEntry. Each getView asks CalendarHelper for that month's
 * day entries and pads them with blank cells, so the grid starts in the Sunday column and ends in
 * the Saturday column. It folds a sixth week into the fifth, so a month needs at most five rows.
 * It then colours the seven weekday headers and the title from the shared CalendarStyleRef.
 * Finally it hands the padded list to a new CalendarAdapter5 on the row's NoScrollGridView.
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
import com.zalvitix.yfdiy.calendar.CalendarHelper;
import com.zalvitix.yfdiy.entry.YearCalendarEntry;
import com.zalvitix.yfdiy.model.node.CalendarStyleRef;
import com.zalvitix.yfdiy.util.Util;
import com.zalvitix.yfdiy.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/*
 *显示年历的月份列表
 */
public class CalendarAdapter4 extends BaseAdapter {

	/**
	 * One entry per month block. A null list gives getCount 0, but getItem and getView index it
	 * directly.
	 */
	private List<YearCalendarEntry> listData;
	private LayoutInflater mInflater;//布局装载器对象
	private Context context;
	private CalendarStyleRef calendarStyleRef;

	// 初始化数据
	public  CalendarAdapter4(Context context,List<YearCalendarEntry> listData,CalendarStyleRef calendarStyleRef) {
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
	 * Caches the title, the seven header views and the day grid so a recycled row skips the
	 * lookups. Stored as the view tag when the row is inflated.
	 */
	private static class ViewHolder {
		private TextView mtv_year,mtv1,mtv2,mtv3,mtv4,mtv5,mtv6,mtv7;//mtv_year显示年月;mtv1周日,mtv7周六
		private NoScrollGridView gridView;
	}

	// 重写getView方法加载数据到calendar_grid_item5.xml
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.calendar_grid_item5, null);
			holder.gridView=convertView.findViewById(R.id.gridview);
			holder.mtv_year=convertView.findViewById(R.id.tv_year);
			holder.mtv1=convertView.findViewById(R.id.tv1);
			holder.mtv2=convertView.findViewById(R.id.tv2);
			holder.mtv3=convertView.findViewById(R.id.tv3);
			holder.mtv4=convertView.findViewById(R.id.tv4);
			holder.mtv5=convertView.findViewById(R.id.tv5);
			holder.mtv6=convertView.findViewById(R.id.tv6);
			holder.mtv7=convertView.findViewById(R.id.tv7);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CalendarHelper helper=new CalendarHelper();
		List<CalendarEntry> datas=new ArrayList<>();

		// Year and month are passed as strings. The returned list must hold at least one entry,
		// because its first and last items are read below without a size check.
		datas=  helper.getCalendarData(listData.get(position).getYear()+"",listData.get(position).getMonth()+"");
		/**
		 * 在第一天之前补空格子，使第一天对齐到它的星期列（周日为第一列）
		 */
		CalendarEntry calendarEntry=new CalendarEntry();
		// Leading blanks equal the first day's column: 一 adds one, 三 adds three and 六 adds six,
		// while 日 needs none. For example, a month starting on 三 has its first day at index 3, the
		// fourth column.
		if (!TextUtils.equals(datas.get(0).getWeekNumber(),"日")){//第一个日期不是周日，且周日在第一个日期之前
			if (TextUtils.equals(datas.get(0).getWeekNumber(),"一")){
				datas.add(0,calendarEntry);
			}else if (TextUtils.equals(datas.get(0).getWeekNumber(),"二")){
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
			}else if (TextUtils.equals(datas.get(0).getWeekNumber(),"三")){
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
			}else if (TextUtils.equals(datas.get(0).getWeekNumber(),"四")){
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
			}else if (TextUtils.equals(datas.get(0).getWeekNumber(),"五")){
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
			}else if (TextUtils.equals(datas.get(0).getWeekNumber(),"六")){
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
				datas.add(0,calendarEntry);
			}
		}
		/**
		 * 在最后一天之后补空格子，补满到周六
		 */
		if (TextUtils.equals(datas.get(datas.size()-1).getWeekNumber(),"日")){
			datas.add(calendarEntry);
			datas.add(calendarEntry);
			datas.add(calendarEntry);
			datas.add(calendarEntry);
			datas.add(calendarEntry);
			datas.add(calendarEntry);
		}else if (TextUtils.equals(datas.get(datas.size()-1).getWeekNumber(),"一")){
			datas.add(calendarEntry);
			datas.add(calendarEntry);
			datas.add(calendarEntry);
			datas.add(calendarEntry);
			datas.add(calendarEntry);
		}else if (TextUtils.equals(datas.get(datas.size()-1).getWeekNumber(),"二")){
			datas.add(calendarEntry);
			datas.add(calendarEntry);
			datas.add(calendarEntry);
			datas.add(calendarEntry);
		}else if (TextUtils.equals(datas.get(datas.size()-1).getWeekNumber(),"三")){
			datas.add(calendarEntry);
			datas.add(calendarEntry);
			datas.add(calendarEntry);
		}else if (TextUtils.equals(datas.get(datas.size()-1).getWeekNumber(),"四")){
			datas.add(calendarEntry);
			datas.add(calendarEntry);
		}else if (TextUtils.equals(datas.get(datas.size()-1).getWeekNumber(),"五")){
			datas.add(calendarEntry);
		}else if (TextUtils.equals(datas.get(datas.size()-1).getWeekNumber(),"六")){
		}

		//合并数据，第六排并入第五排
		if (datas.size()==42){//共有6行
			for (int i=28;i<35;i++){//原第五排位置
				//合并公历日期
				datas.get(i).setDay(datas.get(i).getDay()+";"+datas.get(i+7).getDay());
				//合并农历日期
				datas.get(i).setOldDay(datas.get(i).getOldDay()+";"+datas.get(i+7).getOldDay());
				//合并星期
				datas.get(i).setWeekNumber(datas.get(i).getWeekNumber()+";"+datas.get(i+7).getWeekNumber());
				//合并节假日
				datas.get(i).setHoliday(datas.get(i).getHoliday()+";"+datas.get(i+7).getHoliday());
			}
			for (int j=0;j<7;j++){//删掉第六排
				datas.remove(datas.size()-1);
			}
		}

		// The weekend colour goes to the first and last headers; the week font colour goes to the
		// other five and to the title.
		int week_color = Color.parseColor(Util.colorToHexString(calendarStyleRef.getStyle().getWeekendColor()));
		int color = Color.parseColor(Util.colorToHexString(calendarStyleRef.getStyle().getWeekStyle().getFontColor()));
		holder.mtv1.setTextColor(week_color);//周日颜色
		holder.mtv2.setTextColor(color);
		holder.mtv3.setTextColor(color);
		holder.mtv4.setTextColor(color);
		holder.mtv5.setTextColor(color);
		holder.mtv6.setTextColor(color);
		holder.mtv7.setTextColor(week_color);//周六颜色
		holder.mtv_year.setText(listData.get(position).getYear()+"."+listData.get(position).getMonth()+"月");
		holder.mtv_year.setTextColor(color);
		// A new inner adapter is built on every bind, so a recycled row always shows this
		// position's freshly padded list.
		CalendarAdapter5 adapter=new CalendarAdapter5(context,datas,calendarStyleRef);
		holder.gridView.setAdapter(adapter);
		return convertView;
	}

}
