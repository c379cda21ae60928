/*
 * Wraps the text in % wildcards as the single argument of a LIKE match, so "雨" becomes "%雨%" and
 * matches any title containing it.
 */
package com.valnorix.flydoumethod;

/**
 * 模糊查询参数：标题中包含该文字
 */
public class GetArrLike {

	public static String[] getArrLike(String str) {
		return new String[] { "%" + str + "%" };
	}
}
