/*
 * Boots the app under Robolectric from the launch intent the manifest declares and drives that
 * activity through create, start, resume and visible. It then prints the category labels in the
 * grid_main grid and the text of the four menu items. Nothing is asserted, so the test fails only
 * if a step throws.
 */
package com.valnorix.flydoumeiwen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would: the manifest's launch activity, through create, start and
 * resume, then prints what the main screen shows. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when no launcher activity is declared, and the
		// next line would then fail.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).create().start().resume().visible().get();
		System.out.println("Started " + activity.getClass().getName());
		// Each grid cell must itself be a TextView, and each menu id must exist on the launched
		// screen, or the casts and lookups fail.
		GridView grid = activity.findViewById(R.id.grid_main);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			System.out.println("  category: "
					+ ((TextView) grid.getAdapter().getView(i, null, grid)).getText());
		}
		for (int id : new int[] { R.id.tv_activity_main_menu_my, R.id.tv_activity_main_menu_about,
				R.id.tv_activity_main_menu_setting, R.id.tv_activity_main_menu_feedback }) {
			System.out.println("  menu: " + ((TextView) activity.findViewById(id)).getText());
		}
	}
}
