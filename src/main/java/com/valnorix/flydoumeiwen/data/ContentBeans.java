/*
 * Mutable holder for one listed article; every field starts as an empty string.
 */
package com.valnorix.flydoumeiwen.data;

public class ContentBeans {
	public String strTitle = "";
	public String strHref = "";
	public String strContent = "";
	public String strTips = "";
	public String strType = "";
	public String strNextHref = "";
	public String strDate = "";
}
