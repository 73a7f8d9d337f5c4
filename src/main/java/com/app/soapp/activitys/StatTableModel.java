package com.app.soapp.activitys;

/**
 * A row of the statistics table.
 */
public class StatTableModel {
	/**
	 * Five display strings in column order, Value0 first; none has a default, so unset columns are
	 * null.
	 */
	public String Value0;
	public String Value1;
	public String Value2;
	public String Value3;
	public String Value4;
}
