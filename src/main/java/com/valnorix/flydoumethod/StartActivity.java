/*
 * Starts the activity of the given class from the given context with an explicit intent and no
 * extras.
 */
package com.valnorix.flydoumethod;

import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转
 */
public class StartActivity {

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}
}
