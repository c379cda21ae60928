/*
 * Stand-in for the iFlytek speech cloud SDK's error.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

	public SpeechError(String description) {
		super(description);
	}

	public String getPlainDescription(boolean withCode) {
		return getMessage();
	}
}
