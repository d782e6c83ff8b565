/*
 * Describes one filter option: its title, whether it is selected and whether it may be selected.
 * Both flags are plain booleans with getters and setters.
 */
package com.zalvitix.yfdiy.entry;

public class FilterModel {
	private boolean isSelected;
	private String filterTitle;
	private boolean isCanSelected;

	/**
	 * isSelected is a boxed Boolean, so passing null throws NullPointerException when it is
	 * unboxed into the field.
	 */
	public FilterModel(Boolean isSelected, String filterTitle, boolean isCanSelected) {
		this.isSelected = isSelected;
		this.filterTitle = filterTitle;
		this.isCanSelected = isCanSelected;
	}

	/**
	 * Leaves both flags false and the title null.
	 */
	public FilterModel() {
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public String getFilterTitle() {
		return filterTitle;
	}

	public void setFilterTitle(String filterTitle) {
		this.filterTitle = filterTitle;
	}

	public boolean isCanSelected() {
		return isCanSelected;
	}

	public void setCanSelected(boolean canSelected) {
		isCanSelected = canSelected;
	}
}
