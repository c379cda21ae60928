/*
 * Shows the given text as a short toast in the given context.
 */
package com.valnorix.flydoumethod;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastView {

	public static void toastShow(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
