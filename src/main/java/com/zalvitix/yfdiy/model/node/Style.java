/*
 * Holds a calendar's drawing style as a node: colors, alpha values, gaps, corner radii and format
 * patterns kept as strings, a numeric week box height, and six nested style nodes. saveXML writes
 * the string settings as attributes of one element, then appends each nested node's own XML in a
 * fixed order, and ends with the week box height as a child element. isDirty reports only this
 * node's own flag and does not consult the nested nodes.
 */
package com.zalvitix.yfdiy.model.node;

/**
 * @ClassName Style
 * @Description 日历样式
 */
public class Style extends Node {

	/**背景颜色*/
	private String bgColor;
	/**绘图box圆角*/
	private String boxCornerRadius;
	/**绘图背景圆角*/
	private String backgroundCornerRadius;
	/**背景透明度*/
	private String bgAhpha;
	/**周末颜色*/
	private String weekendColor;
	/**节日*/
	private String festivalColor;
	/**节气*/
	private String solarTermColor;
	/**奇数日颜色*/
	private String oddDayColor;
	/**与oddDayColor相配的透明度*/
	private String oddDayAlpha;
	/**偶数日颜色*/
	private String evenDayColor;
	/**偶数日透明度*/
	private String evenDayAlpha;
	/**月垂直间距*/
	private String monthVGap;
	/**月水平间距*/
	private String monthHGap;
	/**年垂直间距*/
	private String yearVGap;
	/**年水平间距*/
	private String yearHGap;

	/**年格式字符串*/
	private String yearFormatPattern;

	/**
	 * Optional, like yearFormatPattern: when null, saveXML leaves the monthFormatPattern attribute
	 * out entirely rather than writing it.
	 */
	private String monthFormatPattern;
	/**
	 * Written by saveXML as a weekBoxHeight child element rather than an attribute; as a primitive
	 * it is 0.0 until set.
	 */
	private double weekBoxHeight;

	/**
	 * All six nested nodes below must be set before saveXML runs, because it calls saveXML on each
	 * of them with no null check.
	 */
	private YearStyle yearStyle;
	private MonthStyle monthStyle;
	private DateStyle dateStyle;
	private WeekStyle weekStyle;
	private CnDateStyle cnDateStyle;
	private DateBoxSize dateBoxSize;

	/**
	 * nodeName becomes the XML tag name, and nodeType 0 selects the full form in saveXML instead
	 * of the empty element.
	 */
	public Style(){
		nodeName = "style";
		nodeType = 0;
	}

	public String getWeekendColor() {
		return weekendColor;
	}

	public void setWeekendColor(String weekendColor) {
		this.weekendColor = weekendColor;
	}

	public String getFestivalColor() {
		return festivalColor;
	}

	public void setFestivalColor(String festivalColor) {
		this.festivalColor = festivalColor;
	}

	public String getSolarTermColor() {
		return solarTermColor;
	}

	public void setSolarTermColor(String solarTermColor) {
		this.solarTermColor = solarTermColor;
	}

	public String getOddDayColor() {
		return oddDayColor;
	}

	public void setOddDayColor(String oddDayColor) {
		this.oddDayColor = oddDayColor;
	}

	public String getOddDayAlpha() {
		return oddDayAlpha;
	}

	public void setOddDayAlpha(String oddDayAlpha) {
		this.oddDayAlpha = oddDayAlpha;
	}

	public String getEvenDayColor() {
		return evenDayColor;
	}

	public void setEvenDayColor(String evenDayColor) {
		this.evenDayColor = evenDayColor;
	}

	public String getEvenDayAlpha() {
		return evenDayAlpha;
	}

	public void setEvenDayAlpha(String evenDayAlpha) {
		this.evenDayAlpha = evenDayAlpha;
	}

	public String getMonthVGap() {
		return monthVGap;
	}

	public void setMonthVGap(String monthVGap) {
		this.monthVGap = monthVGap;
	}

	public String getMonthHGap() {
		return monthHGap;
	}

	public void setMonthHGap(String monthHGap) {
		this.monthHGap = monthHGap;
	}

	public String getYearVGap() {
		return yearVGap;
	}

	public void setYearVGap(String yearVGap) {
		this.yearVGap = yearVGap;
	}

	public String getYearHGap() {
		return yearHGap;
	}

	public void setYearHGap(String yearHGap) {
		this.yearHGap = yearHGap;
	}

	public String getBoxCornerRadius() {
		return boxCornerRadius;
	}

	public void setBoxCornerRadius(String boxCornerRadius) {
		this.boxCornerRadius = boxCornerRadius;
	}

	public String getBackgroundCornerRadius() {
		return backgroundCornerRadius;
	}

	public void setBackgroundCornerRadius(String backgroundCornerRadius) {
		this.backgroundCornerRadius = backgroundCornerRadius;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public String getMonthFormatPattern() {
		return monthFormatPattern;
	}

	public void setMonthFormatPattern(String monthFormatPattern) {
		this.monthFormatPattern = monthFormatPattern;
	}

	public String getYearFormatPattern() {
		return yearFormatPattern;
	}

	public void setYearFormatPattern(String yearFormatPattern) {
		this.yearFormatPattern = yearFormatPattern;
	}

	public String getBgAhpha() {
		return bgAhpha;
	}

	public void setBgAhpha(String bgAhpha) {
		this.bgAhpha = bgAhpha;
	}

	public double getWeekBoxHeight() {
		return weekBoxHeight;
	}

	public void setWeekBoxHeight(double weekBoxHeight) {
		this.weekBoxHeight = weekBoxHeight;
	}

	public YearStyle getYearStyle() {
		return yearStyle;
	}

	public void setYearStyle(YearStyle yearStyle) {
		this.yearStyle = yearStyle;
	}

	public MonthStyle getMonthStyle() {
		return monthStyle;
	}

	public void setMonthStyle(MonthStyle monthStyle) {
		this.monthStyle = monthStyle;
	}

	public DateStyle getDateStyle() {
		return dateStyle;
	}

	public void setDateStyle(DateStyle dateStyle) {
		this.dateStyle = dateStyle;
	}

	public WeekStyle getWeekStyle() {
		return weekStyle;
	}

	public void setWeekStyle(WeekStyle weekStyle) {
		this.weekStyle = weekStyle;
	}

	public CnDateStyle getCnDateStyle() {
		return cnDateStyle;
	}

	public void setCnDateStyle(CnDateStyle cnDateStyle) {
		this.cnDateStyle = cnDateStyle;
	}

	public DateBoxSize getDateBoxSize() {
		return dateBoxSize;
	}

	public void setDateBoxSize(DateBoxSize dateBoxSize) {
		this.dateBoxSize = dateBoxSize;
	}

	@Override
	public boolean isDirty() {
		return isDirty;
	}

	@Override
	public String saveXML() {
		String temp = "";
			// When nodeType is 2 the whole style collapses to an empty element such as <style/>,
			// and no attributes or nested nodes are written.
			if(nodeType == 2){
				temp = "<" + this.nodeName + "/>";
			}
			else{
				// Each optional pattern string carries the closing quote of the attribute before
				// it, so both cases stay well formed: with bgAhpha "0.5" and yearFormatPattern
				// null this gives bgAhpha="0.5" followed by weekendColor, while "yyyy" gives
				// bgAhpha="0.5" yearFormatPattern="yyyy" first. Any other string field that is
				// null is written as the text null by string concatenation.
				temp = "<" + this.nodeName + " bgColor=\"" + this.bgColor + "\" " +
						"bgAhpha=\"" + this.bgAhpha + (yearFormatPattern == null ? "" : "\" yearFormatPattern=\"" + this.yearFormatPattern) + "\" " +
						"weekendColor=\"" + this.weekendColor + "\" " +
						"festivalColor=\"" + this.festivalColor + "\" " +
						"oddDayColor=\"" + this.oddDayColor + "\" " +
						"oddDayAlpha=\"" + this.oddDayAlpha + "\" " +
						"evenDayColor=\"" + this.evenDayColor + "\" " +
						"solarTermColor=\"" + this.solarTermColor + "\" " +
						"evenDayAlpha=\"" + this.evenDayAlpha + "\" " +
						"monthVGap=\"" + this.monthVGap + "\" " +
						"monthHGap=\"" + this.monthHGap + "\" " +
						"yearVGap=\"" + this.yearVGap + "\" " +
						"yearHGap=\"" + this.yearHGap + "\" " +
						"boxCornerRadius=\"" + this.boxCornerRadius + "\" " +
						"backgroundCornerRadius=\"" + this.backgroundCornerRadius +
						( monthFormatPattern == null ? "" : "\" monthFormatPattern=\"" + this.monthFormatPattern) + "\">";

				// Nested nodes go out in the order yearStyle, monthStyle, weekStyle, dateStyle,
				// cnDateStyle, dateBoxSize; weekStyle comes before dateStyle here, unlike the
				// field order, and a reader of this output sees this sequence.
				temp += this.yearStyle.saveXML();
				temp += this.monthStyle.saveXML();
				temp += this.weekStyle.saveXML();
				temp += this.dateStyle.saveXML();
				temp += this.cnDateStyle.saveXML();
				temp += this.dateBoxSize.saveXML();
				// The double uses Java's default formatting, so a height of 24 is written as 24.0.
				temp +=  "<weekBoxHeight>" + this.weekBoxHeight + "</weekBoxHeight>";

				temp += "</" + this.nodeName + ">";
			}
		return temp;
	}
}
