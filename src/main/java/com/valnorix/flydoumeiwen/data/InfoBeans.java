/*
 * Mutable holder for one fetched article page; every field starts as an empty string.
 */
package com.valnorix.flydoumeiwen.data;

public class InfoBeans {

	public String strTitle = "";
	public String strHref = "";
	public String strTips = "";
	public String strContent = "";
	public String strDate = "";
}
