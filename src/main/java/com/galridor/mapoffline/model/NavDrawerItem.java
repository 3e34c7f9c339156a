/*
 * Holds a drawer entry's title, an int icon id, a count string and a counter-visibility flag, with
 * a getter and setter for each.
 */
package com.galridor.mapoffline.model;

public class NavDrawerItem {

	private String title;
	private int icon;
	/**
	 * Items built with the empty or two-argument constructor keep count "0" and counterVisibility
	 * false until a setter changes them; only the four-argument constructor sets both.
	 */
	private String count = "0";
	// boolean to set visibility of the counter
	private boolean counterVisibility = false;

	public NavDrawerItem() {
	}

	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public NavDrawerItem(String title, int icon, boolean isCounterVisible,
			String count) {
		this.title = title;
		this.icon = icon;
		this.counterVisibility = isCounterVisible;
		this.count = count;
	}

	public String getTitle() {
		return this.title;
	}

	public int getIcon() {
		return this.icon;
	}

	public String getCount() {
		return this.count;
	}

	public boolean getCounterVisibility() {
		return this.counterVisibility;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setCounterVisibility(boolean counterVisibility) {
		this.counterVisibility = counterVisibility;
	}
}
