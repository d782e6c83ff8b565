/*
 * Draws a grid of text rows with one column per day. Row 0 uses the week color, row 1 the date
 * color, and later rows color each cell by solar term, festival or date. Callers set the calendar
 * data and the style, replace the rows with clearTableContents and addContents, then call
 * refreshTable to remeasure and draw to repaint. The column count is the length of the longest
 * row. Colors come from the style as decimal strings.
 */
package com.zalvitix.yfdiy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zalvitix.yfdiy.calendar.CalendarEntry;
import com.zalvitix.yfdiy.model.node.CalendarStyleRef;
import com.zalvitix.yfdiy.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 单行月历表格：每列一天，各行依次为星期、日期、农历/节日，颜色取自日历样式
 */
public class TableView extends View {

    private static final float CELL_WIDTH_DP = 24;
    /**
     * One entry per row. Rows past the last entry reuse it, so row 3 is also 16 dp high.
     */
    private static final float[] ROW_HEIGHT_DP = {16, 22, 16};
    private static final float[] TEXT_SIZE_SP = {9, 14, 7};

    private List<CalendarEntry> calendarData = new ArrayList<>();
    private CalendarStyleRef calendarStyleRef;
    private final List<String[]> contents = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float scaledDensity;

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCalendarData(List<CalendarEntry> calendarData) {
        // Stored as is for the weekend check; nothing is redrawn until the next draw.
        this.calendarData = calendarData;
    }

    public void setCalendarStyleRef(CalendarStyleRef calendarStyleRef) {
        this.calendarStyleRef = calendarStyleRef;
    }

    public TableView clearTableContents() {
        contents.clear();
        return this;
    }

    public TableView addContents(List<String[]> rows) {
        contents.addAll(rows);
        return this;
    }

    /**
     * 表格内容变化后重新测量大小
     */
    public void refreshTable() {
        requestLayout();
    }

    /**
     * 按当前内容重绘
     */
    public void draw() {
        invalidate();
    }

    private int columnCount() {
        int columns = 0;
        for (String[] row : contents) {
            // Rows may differ in length; the widest sets the column count and shorter rows leave
            // empty cells on the right.
            columns = Math.max(columns, row.length);
        }
        return columns;
    }

    private float rowHeight(int row) {
        return ROW_HEIGHT_DP[Math.min(row, ROW_HEIGHT_DP.length - 1)] * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float height = 0;
        for (int i = 0; i < contents.size(); i++) {
            height += rowHeight(i);
        }
        // The preferred width is 24 dp per column: 7 columns at density 2 give 336 px. The final
        // width may differ under an exact spec.
        setMeasuredDimension(resolveSize((int) Math.ceil(columnCount() * CELL_WIDTH_DP * density), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    private static int color(String value) {
        // The decimal text goes to an integer, then to "#RRGGBB", then to a color. The alpha byte
        // is dropped, so the color is opaque. Non-numeric text makes Integer.valueOf throw.
        return Color.parseColor(Util.colorToHexString(Integer.valueOf(value)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int columns = columnCount();
        if (columns == 0 || calendarStyleRef == null) {
            return;
        }
        // Columns share the actual width, so cells stretch or shrink from 24 dp when the parent
        // imposes a size.
        float cellWidth = (float) getWidth() / columns;
        int weekColor = color(calendarStyleRef.getStyle().getWeekStyle().getFontColor());
        int dateColor = color(calendarStyleRef.getStyle().getDateStyle().getFontColor());
        int weekendColor = color(calendarStyleRef.getStyle().getWeekendColor());
        int festivalColor = color(calendarStyleRef.getStyle().getFestivalColor());
        int solarTermColor = color(calendarStyleRef.getStyle().getSolarTermColor());

        float top = 0;
        for (int row = 0; row < contents.size(); row++) {
            String[] cells = contents.get(row);
            float height = rowHeight(row);
            paint.setTextSize(TEXT_SIZE_SP[Math.min(row, TEXT_SIZE_SP.length - 1)] * scaledDensity);
            // Centers the text vertically within the row by offsetting from the row's middle by
            // half of ascent plus descent.
            float baseline = top + height / 2 - (paint.descent() + paint.ascent()) / 2;
            for (int col = 0; col < cells.length; col++) {
                String text = cells[col] == null ? "" : cells[col];
                // A column is a weekend when its calendar entry's week number is "六" or "日".
                // Columns past the end of calendarData are never weekends.
                boolean weekend = col < calendarData.size()
                        && (TextUtils.equals(calendarData.get(col).getWeekNumber(), "六")
                        || TextUtils.equals(calendarData.get(col).getWeekNumber(), "日"));
                int textColor;
                if (row == 0) {
                    textColor = weekend ? weekendColor : weekColor;
                } else if (row == 1) {
                    textColor = weekend ? weekendColor : dateColor;
                } else if (Util.isContainSolarTerm(text)) {
                    textColor = solarTermColor;
                } else if (Util.isContainFestival(text)) {
                    textColor = festivalColor;
                } else {
                    textColor = dateColor;
                }
                paint.setColor(textColor);
                canvas.drawText(text, cellWidth * col + cellWidth / 2, baseline, paint);
            }
            top += height;
        }
    }
}
