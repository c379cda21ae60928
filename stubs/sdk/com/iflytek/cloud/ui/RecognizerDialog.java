/*
 * Stand-in for the iFlytek speech cloud SDK's listening dialog: a plain dialog. There is no
 * microphone or speech service here, so results reach the listener only when something delivers
 * them.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.cloud.InitListener;

public class RecognizerDialog extends Dialog {

	public RecognizerDialog(Context context, InitListener listener) {
		super(context);
	}

	public void setListener(RecognizerDialogListener listener) {
	}
}
