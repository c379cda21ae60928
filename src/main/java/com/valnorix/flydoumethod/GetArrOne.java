/*
 * Wraps one value as a single-element argument array for one query placeholder.
 */
package com.valnorix.flydoumethod;

/**
 * 单个查询参数
 */
public class GetArrOne {

	public static String[] getArrOne(String str) {
		return new String[] { str };
	}
}
