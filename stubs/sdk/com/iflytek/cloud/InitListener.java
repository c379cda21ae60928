/*
 * Stand-in for the iFlytek speech cloud SDK's initialisation callback.
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
