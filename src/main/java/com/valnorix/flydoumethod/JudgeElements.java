/*
 * Reports whether a jsoup selection found anything: false for null or empty, true otherwise.
 */
package com.valnorix.flydoumethod;

import org.jsoup.select.Elements;

/**
 * 判断是否取到元素
 */
public class JudgeElements {

	public static boolean judgeElements(Elements elts) {
		return elts != null && elts.size() > 0;
	}
}
