/*
 * Stand-in for the iFlytek speech cloud SDK's recognition result: the result JSON as a string.
 */
package com.iflytek.cloud;

public class RecognizerResult {

	private final String mResult;

	public RecognizerResult(String result) {
		mResult = result;
	}

	public String getResultString() {
		return mResult;
	}
}
