/*
 * Packs a title and a type into a two-element argument array, in the order of their placeholders.
 */
package com.valnorix.flydoumethod;

/**
 * 两个查询参数，按占位符顺序：标题、类型
 */
public class GetArrTwo {

	public static String[] getArrTwo(String strTitle, String strType) {
		return new String[] { strTitle, strType };
	}
}
