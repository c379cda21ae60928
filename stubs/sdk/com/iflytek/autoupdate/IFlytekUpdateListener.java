/*
 * Stand-in for the iFlytek update service's callback: the answer to a version check.
 */
package com.iflytek.autoupdate;

public interface IFlytekUpdateListener {
	void onResult(boolean hasNewVersion);
}
