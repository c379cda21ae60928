/*
 * Stand-in for the Umeng feedback SDK. The feedback service can't be had here: syncing does
 * nothing, and opening the feedback screen only says that the service is not reachable.
 */
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class FeedbackAgent {

	private Context mContext;

	public FeedbackAgent(Context context) {
		mContext = context;
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
		Toast.makeText(mContext, "反馈服务暂不可用", Toast.LENGTH_SHORT).show();
	}
}
