/*
 * Renders each calendar layer of the current project into a PNG file, registers the file as a
 * cached resource, and posts a finish event on the default EventBus when the processed count
 * reaches the layer count. run() resets the two counters and calls initCalendar(), which walks the
 * project's layers. A layer whose cached file still exists is only counted; every other layer goes
 * to drawCalendarLayer(). That method builds the month's day entries and picks a layout and
 * adapter from the matching style's type, column and row settings, then turns the inflated view
 * into a bitmap and saves it through savePng(). The counters, the style list and the view and
 * adapter fields are instance state that each call overwrites, so layers are drawn one at a time.
 */
package com.zalvitix.yfdiy.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.CalendarAdapter;
import com.zalvitix.yfdiy.adapter.CalendarAdapter2;
import com.zalvitix.yfdiy.adapter.CalendarAdapter3;
import com.zalvitix.yfdiy.adapter.CalendarAdapter4;
import com.zalvitix.yfdiy.adapter.CalendarAdapter6;
import com.zalvitix.yfdiy.calendar.CalendarEntry;
import com.zalvitix.yfdiy.calendar.CalendarHelper;
import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.YearCalendarEntry;
import com.zalvitix.yfdiy.model.node.CalendarLayer;
import com.zalvitix.yfdiy.model.node.CalendarStyleRef;
import com.zalvitix.yfdiy.model.node.Project;
import com.zalvitix.yfdiy.util.ImageUtils;
import com.zalvitix.yfdiy.util.MD5Utils;
import com.zalvitix.yfdiy.util.Util;
import com.zalvitix.yfdiy.util.ViewToBitmap;
import com.zalvitix.yfdiy.view.NoScrollGridView;
import com.zalvitix.yfdiy.view.TableView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Processor subclass that does work only for request flag 146; requestFlag and isCancelled are
 * inherited, not declared here.
 */
public class InitCalendarProcessor extends Processor{

    /**
     * Used to inflate every layout and handed to each adapter.
     */
    private Context context;
    private int totalCalendarLayer=0;//总共需要绘制的日历模块数
    private int dealCalendarLayer=0;//已绘制的日历模块数
    /**
     * Replaced by the project's list on every initCalendar() call; its size becomes
     * totalCalendarLayer.
     */
    private List<CalendarLayer> calendarLayerList = new ArrayList<>();
    /**
     * Style definitions searched by id for every layer; also replaced on each initCalendar() call.
     */
    private List<CalendarStyleRef> calendarStyleRefList=new ArrayList<>();
    /**
     * Grid and adapters of the layer being drawn; every draw replaces them, so after a run they
     * refer to the last layer drawn.
     */
    private NoScrollGridView gridView;
    private CalendarAdapter adapter;
    private CalendarAdapter2 adapter2;
    private CalendarAdapter3 adapter3;
    private CalendarAdapter4 adapter4;
    private CalendarAdapter6 adapter6;
    /**
     * Year label, numeric month label, English month label and the year row that holds them; which
     * of these a layout contains, shows or hides depends on the branch in drawCalendarLayer().
     */
    private TextView mtv_year;
    private TextView mtv_month_num;
    private TextView mtv_month_en;
    private RelativeLayout mrl_year;
    /**
     * Table used only by the oneLineMonth style.
     */
    private TableView tableView;
    /**
     * Weekday header labels: tv1 to tv7 in the seven-column layouts and tv1 to tv14 in the
     * fourteen-column ones. In both, the first and last label of each group of seven get the
     * weekend colour.
     */
    private TextView mtv1;
    private TextView mtv2;
    private TextView mtv3;
    private TextView mtv4;
    private TextView mtv5;
    private TextView mtv6;
    private TextView mtv7;
    private TextView mtv8;
    private TextView mtv9;
    private TextView mtv10;
    private TextView mtv11;
    private TextView mtv12;
    private TextView mtv13;
    private TextView mtv14;

    /**
     * Root of the layout inflated for the current layer; it is never attached to a parent, and it
     * is the view that becomes the saved bitmap.
     */
    private LinearLayout view;//创建视图对象
    /**
     * Keeps its own reference to the context and also passes it, with the request parameters, to
     * the base class.
     */
    public InitCalendarProcessor(Context context, RequestParam requestParam) {
        super(context, requestParam);
        this.context = context;
    }

    /**
     * Has no body; all of this processor's work happens in run().
     */
    @Override
    protected void setCall() {

    }

    /**
     * Acts only on flag 146. Both counters are reset first, so a repeated run counts from zero
     * instead of adding to the previous run's count.
     */
    @Override
    public void run() {
        if(requestFlag==146){
            dealCalendarLayer=0;
            totalCalendarLayer=0;
            initCalendar();
        }
    }

    /**
     * Resolves each layer either from the resource cache or by drawing it. The cache key is the
     * MD5 of style id, year and month joined as stored on the layer. For example, style "S", year
     * "2018" and month "4" hash the string "S20184", and the PNG lives at
     * CALENDAR_PATH/<hash>.png.
     */
    private void initCalendar() {
        calendarLayerList=Project.getInstance().getCalendarLayerList();
        // With no layers the loop body never runs, so no finish event is posted.
        totalCalendarLayer=calendarLayerList.size();
        calendarStyleRefList=Project.getInstance().getDoc().getAlbum().getStyles().getCalendarStyleRefList();
        for(int i=0;i<calendarLayerList.size();i++){
            CalendarLayer calendarLayer=calendarLayerList.get(i);
            String styleId=calendarLayer.getStyleId();
            String year=calendarLayer.getYear();
            String month=calendarLayer.getMonth();
            if(month.length()==1){//转化月份的格式，2->02
                month="0"+month;
            }
            // The key uses the layer's raw month, not the padded copy, so a given layer always
            // maps to the same key and file name.
            String url=MD5Utils.MD5(calendarLayer.getStyleId()+calendarLayer.getYear()+calendarLayer.getMonth());
            String localFilePath=ResourceContainer.CALENDAR_PATH+ File.separator+url+".png";
            // A cached entry counts only if its file is still on disk. A stale entry is removed
            // before redrawing, so the new resource can be added under the same key.
            Resource resource=ResourceContainer.getInstance().get(url);
            if(resource!=null){
                File file=new File(resource.getLocalFilePath());
                if(!file.exists()){
                    ResourceContainer.getInstance().remove(resource);
                    drawCalendarLayer(styleId,year,month,url,localFilePath);
                }else{
                    // Cached layers count toward the total here. The finish event fires from
                    // whichever path, this one or drawCalendarLayer(), brings the count up to the
                    // total.
                    dealCalendarLayer++;
                    if(dealCalendarLayer==totalCalendarLayer){
                        postDownloadFinishEvent();
                    }
                }
            }else{
                drawCalendarLayer(styleId,year,month,url,localFilePath);
            }

        }
    }

    //绘制日历图层
    private void drawCalendarLayer(String styleId,String year,String month,String url,String localFilePath) {
        //构造日历数据
        CalendarHelper calendarHelper=new CalendarHelper();
        // Draws once for every style ref whose id equals styleId. A style id that matches no entry
        // is drawn and counted zero times. A duplicated id is drawn, saved to the same path and
        // counted once per match.
        List<CalendarEntry> dateInfolist= new ArrayList<>();
        // The helper's list replaces the empty one; the branches below pad, merge or trim it in
        // place.
        dateInfolist=calendarHelper.getCalendarData(year,month);
        Log.d("测试","日历信息="+dateInfolist.toString());
        //绘制日历模块
        for(int i=0;i<calendarStyleRefList.size();i++){
            if(TextUtils.equals(styleId,calendarStyleRefList.get(i).getId())){
                CalendarStyleRef calendarStyleRef=calendarStyleRefList.get(i);
                // Three type strings are handled: oneLineMonth, oneLineWeeks and year.
                String styleType=calendarStyleRef.getType().getType();//日期样式内容
                //相册日期模板的几种情况
                if(TextUtils.equals(styleType,"oneLineMonth")){

                    // oneLineMonth: one table with three rows (weekday, day number, and a lunar or
                    // holiday label), one cell per day of the month and no padding.
                    view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.table_view, null);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // WRAP_CONTENT with zero margins is set on the detached root; the same block
                    // recurs in most branches below.
                    params.setMargins(0, 0, 0, 0);
                    view.setLayoutParams(params);
                    tableView = (TableView)view.findViewById(R.id.table);

                    tableView.setCalendarData(dateInfolist);
                    tableView.setCalendarStyleRef(calendarStyleRef);

                    // The header joins year and the padded month with a dot; for example 2018 and
                    // 4 give "2018.04".
                    TextView tv= (TextView) view.findViewById(R.id.tv);
                    String date=year+"."+month;
                    tv.setText(date);
                    // Style colours are stored as integer strings. Integer.valueOf parses them,
                    // Util.colorToHexString converts them to a string and Color.parseColor turns
                    // that into a colour int. A non-numeric value throws NumberFormatException.
                    String yearMonthFontColor=Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getYearStyle().getFontColor()));
                    tv.setTextColor(Color.parseColor(yearMonthFontColor));

                    // Rows go in as week, day, description, and each array has exactly one cell
                    // per entry.
                    List<String[]> contentList=new ArrayList<>();
                    String[] weekArr=new String[dateInfolist.size()];
                    String[] dayArr=new String[dateInfolist.size()];
                    String[] descArr=new String[dateInfolist.size()];
                    for(int q=0;q<dateInfolist.size();q++){
                        weekArr[q]=dateInfolist.get(q).getWeekNumber();
                        dayArr[q]=String.valueOf(dateInfolist.get(q).getDay());
                        String dayDesc="";
                        if(TextUtils.isEmpty(dateInfolist.get(q).getHoliday())){//如果有几种特殊情况，就按照节日展示,如没有则按照农历展示
                            dayDesc=dateInfolist.get(q).getOldDay();
                            // Keeps the last two characters of the lunar text, so the text must
                            // have at least two; for example a lunar date ending in "十五" shows
                            // "十五".
                            String temp=dayDesc.substring(dayDesc.length()-2, dayDesc.length());
                            if(TextUtils.equals(temp,"初一")){//如果是初一，做特殊处理，如农历06月初一，则只取06月两个字
                                dayDesc=dayDesc.replace("农历","").replace("初一","");
                            }else{
                                dayDesc=temp;
                            }
                        }else{
                            dayDesc=dateInfolist.get(q).getHoliday();
                        }
                        descArr[q]=dayDesc;
                    }
                    contentList.add(weekArr);
                    contentList.add(dayArr);
                    contentList.add(descArr);
                    // Clearing first keeps earlier contents out of this table. refreshTable and
                    // draw run before the view is turned into a bitmap below.
                    tableView.clearTableContents()
                            .addContents(contentList)
                            .refreshTable();
                    tableView.draw();
                }else if(TextUtils.equals(styleType,"oneLineWeeks")){

                    // oneLineWeeks pads the list with blank entries so it starts on Sunday ("日")
                    // and ends on Saturday ("六"), giving whole weeks of seven. The one
                    // calendarEntry instance fills every blank position, so changing one blank
                    // changes them all.
                    CalendarEntry calendarEntry=new CalendarEntry();

                    // The number of leading blanks equals the first day's offset from Sunday: "一"
                    // adds 1, "二" adds 2, and so on up to "六", which adds 6. A month starting on
                    // Sunday gets none. This step reads the first entry, so the list must not be
                    // empty.
                    if(!TextUtils.equals(dateInfolist.get(0).getWeekNumber(),"日")){
                        if(TextUtils.equals(dateInfolist.get(0).getWeekNumber(),"一")){
                            dateInfolist.add(0,calendarEntry);
                        }else if(TextUtils.equals(dateInfolist.get(0).getWeekNumber(),"二")){
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                        }else if(TextUtils.equals(dateInfolist.get(0).getWeekNumber(),"三")){
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                        }else if(TextUtils.equals(dateInfolist.get(0).getWeekNumber(),"四")){
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                        }else if(TextUtils.equals(dateInfolist.get(0).getWeekNumber(),"五")){
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                        }else if(TextUtils.equals(dateInfolist.get(0).getWeekNumber(),"六")){
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                            dateInfolist.add(0,calendarEntry);
                        }
                    }

                    // Trailing blanks fill out to Saturday: "日" adds 6, "一" adds 5, down to "五",
                    // which adds 1; "六" adds none. Example: 30 days starting Wednesday get 3
                    // leading blanks; the month ends on Thursday and gets 2 trailing, giving 35
                    // entries in five rows. Example: 31 days starting Saturday get 6 leading; the
                    // month ends on Monday and gets 5 trailing, giving 42 entries in six rows.
                    if(TextUtils.equals(dateInfolist.get(dateInfolist.size()-1).getWeekNumber(),"日")){
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                    }else if(TextUtils.equals(dateInfolist.get(dateInfolist.size()-1).getWeekNumber(),"一")){
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                    }else if(TextUtils.equals(dateInfolist.get(dateInfolist.size()-1).getWeekNumber(),"二")){
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                    }else if(TextUtils.equals(dateInfolist.get(dateInfolist.size()-1).getWeekNumber(),"三")){
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                    }else if(TextUtils.equals(dateInfolist.get(dateInfolist.size()-1).getWeekNumber(),"四")){
                        dateInfolist.add(calendarEntry);
                        dateInfolist.add(calendarEntry);
                    }else if(TextUtils.equals(dateInfolist.get(dateInfolist.size()-1).getWeekNumber(),"五")){
                        dateInfolist.add(calendarEntry);
                    }else if(TextUtils.equals(dateInfolist.get(dateInfolist.size()-1).getWeekNumber(),"六")){

                    }

                    if(TextUtils.equals(calendarStyleRef.getType().getColumn(),"14")){//14列一行
                        // All four colours are parsed up front because the sub-branches and the
                        // shared header code below use them.
                        String weekendColor=Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getWeekendColor()));//周六日样式
                        int weekendFontColor=Color.parseColor(weekendColor);
                        String workdayColor=Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getWeekStyle().getFontColor()));//星期几样式
                        int workdayFontColor=Color.parseColor(workdayColor);
                        String yearFontColor=Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getYearStyle().getFontColor()));
                        int yearColor=Color.parseColor(yearFontColor);
                        String monthFontColor=Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getMonthStyle().getFontColor()));
                        int monthColor=Color.parseColor(monthFontColor);

                        // The layout order is: a month pattern without a year pattern, then both
                        // patterns, then one literal style id, then a default. The first two cases
                        // cover every non-empty month pattern, so the id check and the default run
                        // only when the month pattern is empty.
                        if(!TextUtils.isEmpty(calendarStyleRef.getStyle().getMonthFormatPattern())&&TextUtils.isEmpty(calendarStyleRef.getStyle().getYearFormatPattern())){
//格式：2017.12
                            view =(LinearLayout)LayoutInflater.from(context).inflate(R.layout.calendar_grid_view4, null);
                            // This layout's year row is made visible, and its label shows
                            // year.month in the month colour.
                            mrl_year=(RelativeLayout)view.findViewById(R.id.ll_year);
                            mrl_year.setVisibility(View.VISIBLE);
                            mtv_year= (TextView) view.findViewById(R.id.tv_year);
                            mtv_year.setTextColor(monthColor);
                            mtv_year.setText(year + "." + month);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 0, 0, 0);
                            view.setLayoutParams(params);

                            gridView = view.findViewById(R.id.gridview);
                            adapter2 = new CalendarAdapter2(context, dateInfolist, calendarStyleRef);
                            gridView.setAdapter(adapter2);
                        }else if(!TextUtils.isEmpty(calendarStyleRef.getStyle().getMonthFormatPattern())&&!TextUtils.isEmpty(calendarStyleRef.getStyle().getYearFormatPattern())){
//格式：2018年04月 APRIL
                            view =(LinearLayout) LayoutInflater.from(context).inflate(R.layout.calendar_grid_view6, null);
                            mrl_year=(RelativeLayout)view.findViewById(R.id.ll_year);
                            mrl_year.setVisibility(View.VISIBLE);
                            mtv_year= (TextView) view.findViewById(R.id.tv_year);
                            mtv_year.setTextColor(monthColor);
                            // Shows text such as "2018年04月" in the month colour; the English month
                            // name below uses the year colour.
                            mtv_year.setText(year + "年" + month+"月");
                            mtv_month_en=(TextView)view.findViewById(R.id.tv_month_en);
                            mtv_month_en.setTextColor(yearColor);

                            // The English name is picked from the padded month "01" to "12"; any
                            // other string leaves the label's inflated text unchanged.
                            String monthstr=month;
                            if(TextUtils.equals(monthstr,"01")){
                                mtv_month_en.setText("January");
                            }else if(TextUtils.equals(monthstr,"02")){
                                mtv_month_en.setText("February");
                            }else if(TextUtils.equals(monthstr,"03")){
                                mtv_month_en.setText("March");
                            }else if(TextUtils.equals(monthstr,"04")){
                                mtv_month_en.setText("April");
                            }else if(TextUtils.equals(monthstr,"05")){
                                mtv_month_en.setText("May");
                            }else if(TextUtils.equals(monthstr,"06")){
                                mtv_month_en.setText("June");
                            }else if(TextUtils.equals(monthstr,"07")){
                                mtv_month_en.setText("July");
                            }else if(TextUtils.equals(monthstr,"08")){
                                mtv_month_en.setText("August");
                            }else if(TextUtils.equals(monthstr,"09")){
                                mtv_month_en.setText("September");
                            }else if(TextUtils.equals(monthstr,"10")){
                                mtv_month_en.setText("October");
                            }else if(TextUtils.equals(monthstr,"11")){
                                mtv_month_en.setText("November");
                            }else if(TextUtils.equals(monthstr,"12")){
                                mtv_month_en.setText("December");
                            }

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 0, 0, 0);
                            view.setLayoutParams(params);

                            gridView = view.findViewById(R.id.gridview);
                            adapter2 = new CalendarAdapter2(context, dateInfolist, calendarStyleRef);
                            gridView.setAdapter(adapter2);
                        }else if(TextUtils.equals("CF70D4D89A3A6AE4F8BB6DF593275974",calendarStyleRef.getId())){
                            // One style id, compared literally, gets its own layout and
                            // CalendarAdapter6; this branch leaves the year row's visibility as
                            // the layout sets it.
                            view =(LinearLayout)LayoutInflater.from(context).inflate(R.layout.calendar_grid_view7, null);
                            mrl_year=(RelativeLayout)view.findViewById(R.id.ll_year);
                            mtv_year= (TextView) view.findViewById(R.id.tv_year);
                            mtv_year.setTextColor(monthColor);
                            mtv_year.setText(year + "." + month);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 0, 0, 0);
                            view.setLayoutParams(params);

                            gridView = view.findViewById(R.id.gridview);
                            adapter6 = new CalendarAdapter6(context, dateInfolist, calendarStyleRef);
                            gridView.setAdapter(adapter6);

                        }else{
//格式：2017.12
                            view =(LinearLayout)LayoutInflater.from(context).inflate(R.layout.calendar_grid_view2, null);
                            // Default layout with CalendarAdapter2; the year row keeps the
                            // visibility the layout gives it.
                            mrl_year=(RelativeLayout)view.findViewById(R.id.ll_year);
                            mtv_year= (TextView) view.findViewById(R.id.tv_year);
                            mtv_year.setTextColor(monthColor);
                            mtv_year.setText(year + "." + month);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 0, 0, 0);
                            view.setLayoutParams(params);

                            gridView = view.findViewById(R.id.gridview);
                            adapter2 = new CalendarAdapter2(context, dateInfolist, calendarStyleRef);
                            gridView.setAdapter(adapter2);

                        }

                        // Every fourteen-column layout must contain tv1 to tv14; a missing id
                        // gives null, and the colour calls below would throw.
                        mtv1=(TextView)view.findViewById(R.id.tv1);
                        mtv2=(TextView)view.findViewById(R.id.tv2);
                        mtv3=(TextView)view.findViewById(R.id.tv3);
                        mtv4=(TextView)view.findViewById(R.id.tv4);
                        mtv5=(TextView)view.findViewById(R.id.tv5);
                        mtv6=(TextView)view.findViewById(R.id.tv6);
                        mtv7=(TextView)view.findViewById(R.id.tv7);
                        mtv8=(TextView)view.findViewById(R.id.tv8);
                        mtv9=(TextView)view.findViewById(R.id.tv9);
                        mtv10=(TextView)view.findViewById(R.id.tv10);
                        mtv11=(TextView)view.findViewById(R.id.tv11);
                        mtv12=(TextView)view.findViewById(R.id.tv12);
                        mtv13=(TextView)view.findViewById(R.id.tv13);
                        mtv14=(TextView)view.findViewById(R.id.tv14);

                        // Two weeks sit side by side: tv1 and tv8 (Sundays) and tv7 and tv14
                        // (Saturdays) get the weekend colour, and the rest get the weekday colour.
                        mtv1.setTextColor(weekendFontColor);
                        mtv2.setTextColor(workdayFontColor);
                        mtv3.setTextColor(workdayFontColor);
                        mtv4.setTextColor(workdayFontColor);
                        mtv5.setTextColor(workdayFontColor);
                        mtv6.setTextColor(workdayFontColor);
                        mtv7.setTextColor(weekendFontColor);
                        mtv8.setTextColor(weekendFontColor);
                        mtv9.setTextColor(workdayFontColor);
                        mtv10.setTextColor(workdayFontColor);
                        mtv11.setTextColor(workdayFontColor);
                        mtv12.setTextColor(workdayFontColor);
                        mtv13.setTextColor(workdayFontColor);
                        mtv14.setTextColor(weekendFontColor);
                    }else if(TextUtils.equals(calendarStyleRef.getType().getColumn(),"7")){//7列一行
//5行的日期模版：把第6行的日历数据合并进第5行，再移除第6行
                        if(TextUtils.equals(calendarStyleRef.getType().getRow(),"5")){
                            // Merging happens only at exactly 42 entries, meaning six rows; lists
                            // of 35 or 28 entries already fit five rows and pass through
                            // unchanged.
                            if(dateInfolist.size()==42){
                                // Each cell of row five (indices 28 to 34) takes the cell seven
                                // places later from row six, and the day, lunar day, weekday and
                                // holiday fields are each joined with ";". For example, day "24"
                                // and day "31" become "24;31". With 42 entries, row five holds
                                // only real days, so the shared blank is read here but never
                                // modified.
                                for(int h=28;h<35;h++){
                                    String day=dateInfolist.get(h).getDay();
                                    String  newday=day+";"+dateInfolist.get(h+7).getDay();
                                    dateInfolist.get(h).setDay(newday);
                                    String  oldday=dateInfolist.get(h).getOldDay()+";"+dateInfolist.get(h+7).getOldDay();
                                    dateInfolist.get(h).setOldDay(oldday);
                                    String  weekNumber=dateInfolist.get(h).getWeekNumber()+";"+dateInfolist.get(h+7).getWeekNumber();
                                    dateInfolist.get(h).setWeekNumber(weekNumber);
                                    String  holiday=dateInfolist.get(h).getHoliday()+";"+dateInfolist.get(h+7).getHoliday();
                                    dateInfolist.get(h).setHoliday(holiday);
                                }
                                // Removing the last seven entries leaves 35 for the five-row grid.
                                for(int h=0;h<7;h++){
                                    dateInfolist.remove(dateInfolist.size()-1);
                                }
                            }

                            // Five-row layout with CalendarAdapter3, showing the year, numeric
                            // month and English month.
                            view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.calendar_grid_view3, null);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 0, 0, 0);
                            view.setLayoutParams(params);
                            gridView = (NoScrollGridView) view.findViewById(R.id.gridview);
                            mtv_year= (TextView) view.findViewById(R.id.tv_year);
                            mtv_month_num =  (TextView) view.findViewById(R.id.tv_month_num);
                            mtv_month_en=(TextView)view.findViewById(R.id.tv_month_en);
                            mrl_year=(RelativeLayout)view.findViewById(R.id.ll_year);
                            adapter3 = new CalendarAdapter3(context, dateInfolist, calendarStyleRef);
                            gridView.setAdapter(adapter3);
                            mtv1=(TextView)view.findViewById(R.id.tv1);
                            mtv2=(TextView)view.findViewById(R.id.tv2);
                            mtv3=(TextView)view.findViewById(R.id.tv3);
                            mtv4=(TextView)view.findViewById(R.id.tv4);
                            mtv5=(TextView)view.findViewById(R.id.tv5);
                            mtv6=(TextView)view.findViewById(R.id.tv6);
                            mtv7=(TextView)view.findViewById(R.id.tv7);
                            mrl_year.setVisibility(View.VISIBLE);
                        }else{
                            // Any other row count uses CalendarAdapter and hides the numeric and
                            // English month labels, so only the year shows.
                            view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.calendar_grid_view, null);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 0, 0, 0);
                            view.setLayoutParams(params);
                            gridView = (NoScrollGridView) view.findViewById(R.id.gridview);
                            mtv_year= (TextView) view.findViewById(R.id.tv_year);
                            mtv_month_num =  (TextView) view.findViewById(R.id.tv_month_num);
                            mtv_month_en=(TextView)view.findViewById(R.id.tv_month_en);
                            mrl_year=(RelativeLayout)view.findViewById(R.id.ll_year);
                            adapter = new CalendarAdapter(context, dateInfolist, calendarStyleRef);
                            gridView.setAdapter(adapter);
                            mtv1=(TextView)view.findViewById(R.id.tv1);
                            mtv2=(TextView)view.findViewById(R.id.tv2);
                            mtv3=(TextView)view.findViewById(R.id.tv3);
                            mtv4=(TextView)view.findViewById(R.id.tv4);
                            mtv5=(TextView)view.findViewById(R.id.tv5);
                            mtv6=(TextView)view.findViewById(R.id.tv6);
                            mtv7=(TextView)view.findViewById(R.id.tv7);
                            mrl_year.setVisibility(View.VISIBLE);
                            mtv_month_num.setVisibility(View.GONE);
                            mtv_month_en.setVisibility(View.GONE);
                        }

                        // These labels are filled in both seven-column layouts, including the
                        // hidden ones.
                        String yearFontColor=Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getYearStyle().getFontColor()));//年样式
                        int yearColor=Color.parseColor(yearFontColor);

                        String monthFontColor=Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getMonthStyle().getFontColor()));//月样式
                        int monthColor=Color.parseColor(monthFontColor);

                        mtv_year.setText(year);
                        mtv_year.setTextColor(yearColor);

                        // The numeric month uses the padded form, for example "04".
                        mtv_month_num.setText(month);
                        mtv_month_num.setTextColor(monthColor);

                        String monthstr=month;
                        if(TextUtils.equals(monthstr,"01")){
                            mtv_month_en.setText("January");
                        }else if(TextUtils.equals(monthstr,"02")){
                            mtv_month_en.setText("February");
                        }else if(TextUtils.equals(monthstr,"03")){
                            mtv_month_en.setText("March");
                        }else if(TextUtils.equals(monthstr,"04")){
                            mtv_month_en.setText("April");
                        }else if(TextUtils.equals(monthstr,"05")){
                            mtv_month_en.setText("May");
                        }else if(TextUtils.equals(monthstr,"06")){
                            mtv_month_en.setText("June");
                        }else if(TextUtils.equals(monthstr,"07")){
                            mtv_month_en.setText("July");
                        }else if(TextUtils.equals(monthstr,"08")){
                            mtv_month_en.setText("August");
                        }else if(TextUtils.equals(monthstr,"09")){
                            mtv_month_en.setText("September");
                        }else if(TextUtils.equals(monthstr,"10")){
                            mtv_month_en.setText("October");
                        }else if(TextUtils.equals(monthstr,"11")){
                            mtv_month_en.setText("November");
                        }else if(TextUtils.equals(monthstr,"12")){
                            mtv_month_en.setText("December");
                        }
                        mtv_month_en.setTextColor(monthColor);

                        String weekendColor=Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getWeekendColor()));//周六日样式
                        int weekendFontColor=Color.parseColor(weekendColor);
                        String workdayColor=Util.colorToHexString(Integer.valueOf(calendarStyleRef.getStyle().getWeekStyle().getFontColor()));//星期几样式
                        int workdayFontColor=Color.parseColor(workdayColor);
                        // Only Sunday (tv1) and Saturday (tv7) take the weekend colour.
                        mtv1.setTextColor(weekendFontColor);
                        mtv2.setTextColor(workdayFontColor);
                        mtv3.setTextColor(workdayFontColor);
                        mtv4.setTextColor(workdayFontColor);
                        mtv5.setTextColor(workdayFontColor);
                        mtv6.setTextColor(workdayFontColor);
                        mtv7.setTextColor(weekendFontColor);
                    }

                }else if(TextUtils.equals(styleType,"year")){
                    // year: twelve entries for months 1 to 12 of the layer's year feed
                    // CalendarAdapter4. The layer's month is not used, and the year must parse as
                    // an integer.
                    view =(LinearLayout)LayoutInflater.from(context).inflate(R.layout.calendar_grid_view5, null);
                    gridView = view.findViewById(R.id.gridview);
                    List<YearCalendarEntry> yearCalendarEntryList=new ArrayList<>();
                    for(int k=1;k<=12;k++){
                        YearCalendarEntry yearCalendarEntry=new YearCalendarEntry();
                        yearCalendarEntry.setYear(Integer.valueOf(year));
                        yearCalendarEntry.setMonth(k);
                        yearCalendarEntryList.add(yearCalendarEntry);
                    }
                    adapter4 = new CalendarAdapter4(context, yearCalendarEntryList,calendarStyleRef);
                    gridView.setAdapter(adapter4);
                }

                // The view left by the branch above becomes the bitmap, which savePng recycles
                // when the save succeeds.
                Bitmap bitmap=ViewToBitmap.getBitmapFromView(view);
                // Quality 100 is passed, but PNG is lossless and Bitmap.compress ignores the
                // quality for that format.
                boolean isSaveSuccess = savePng(bitmap,localFilePath,100);
                // Only a saved file is registered, with its measured width and height, so a later
                // initCalendar() finds it and skips redrawing while the file exists.
                if (isSaveSuccess) {

                    Resource resource=new Resource();
                    resource.setUrl(url);
                    resource.setLocalFilePath(localFilePath);
                    int[] wh=ImageUtils.getImageWH(localFilePath);
                    resource.setLocalFileWidth(wh[0]);
                    resource.setLocalFileHeight(wh[1]);
                    resource.setType(Resource.Type.PHOTO);
                    ResourceContainer.getInstance().add(resource);
                }
                // Counted whether or not saving succeeded, so a failed save still moves toward the
                // finish event but leaves no resource for the layer.
                dealCalendarLayer++;
                if(dealCalendarLayer==totalCalendarLayer){
                    postDownloadFinishEvent();
                }
            }
        }
    }

    /**
     * Writes the bitmap as PNG to savePath. It returns false if compress reports failure or
     * anything throws, and true otherwise. On success the bitmap is recycled and cannot be drawn
     * again; on failure it is left as is.
     */
    public boolean savePng(Bitmap bitmap,String savePath,int quality){
        FileOutputStream fileOutputStream = null;
        try{
            fileOutputStream = new FileOutputStream(savePath);
            // A false result returns at once, and the finally block still closes the stream.
            if(!bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream)){
                return false;
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            // Recycling frees the pixel memory right after the write; System.gc is only a request
            // to the runtime.
            bitmap.recycle();
            System.gc();
            return true;
        }catch (Exception e){
            return false;
        }finally{
            // Runs on every exit. On success the stream is already closed, and closing a
            // FileOutputStream a second time has no effect; exceptions from this close are
            // ignored.
            if(fileOutputStream!=null){
                try{
                    fileOutputStream.close();
                }catch (Exception e){
                }
            }
        }
    }

    /**
     * Does nothing once the processor is cancelled. Otherwise it posts one progress object with
     * status DOWNLOAD_FINISH, description "完成" and 100 percent, and subscribers on the default
     * EventBus receive it by its type.
     */
    private void postDownloadFinishEvent() {
        if (isCancelled) {
            return;
        }
        ResourceDownloadProgress progress = new ResourceDownloadProgress();
        progress.setStatus(Status.DOWNLOAD_FINISH);
        progress.setStatusDesc("完成");
        progress.setPercentage(100);
        EventBus.getDefault().post(progress);
    }

    /**
     * Has one state; the finish event is the only progress this processor posts.
     */
    public enum Status  {
        DOWNLOAD_FINISH,
    }

    /**
     * Inner, non-static class, so each instance holds a reference to the processor that created
     * it.
     */
    public class ResourceDownloadProgress {

        /**
         * Never set in this file, so posted events carry the default 0.
         */
        private int flag;
        private Status status;
        private String statusDesc;
        /**
         * Only ever posted as 100 here.
         */
        private int percentage;


        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public Status getStatus() {
            return status;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public int getPercentage() {
            return percentage;
        }

        public void setPercentage(int percentage) {
            this.percentage = percentage;
        }
    }
}
