/*
 * Integer codes 0 to 3 for none, item, header and footer list view types.
 */
package com.renrovo.divamobilelib;

public class ViewTypes {
	public static final int VIEW_TYPE_NONE;

	public static final int VIEW_TYPE_ITEM = 1;

	public static final int VIEW_TYPE_HEADER = 2;

	public static final int VIEW_TYPE_FOOTER;

	static {
		VIEW_TYPE_NONE = 0;
		VIEW_TYPE_FOOTER = 3;
	}
}
