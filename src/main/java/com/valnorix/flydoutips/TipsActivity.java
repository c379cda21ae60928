/*
 * Shown when the network cannot be reached. One button opens the system wireless settings and the
 * other finishes this screen, returning to the screen that opened it.
 */
package com.valnorix.flydoutips;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.valnorix.flydoumeiwen.R;

/**
 * 网络不可用提示
 */
public class TipsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);

		Button button_dialog_set = (Button) findViewById(R.id.button_dialog_set);
		Button button_dialog_restart = (Button) findViewById(R.id.button_dialog_restart);
		// 打开系统网络设置
		button_dialog_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Settings opens as a separate screen; this one stays beneath it, so going back
				// returns here.
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		// 关闭提示，返回重试
		button_dialog_restart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
