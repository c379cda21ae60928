/*
 * Mutable row holding a title, an optional address and a drawable id, which default to empty
 * strings and 0.
 */
package com.valnorix.flydoumeiwen.data;

public class RecordBeans {
	public String strTitle = "";
	public String strHref = "";
	public int iType = 0;
}
