/*
 * Shows the saved entries read from the database in a list through SaveAdapter. A back button
 * closes the screen, and a file button opens Test_fileActivity. The entries are read once, in
 * initData during onCreate, so this screen does not reread them on later visits. A banner and an
 * interstitial ad are set up around the list, and the interstitial is also handed to the adapter.
 */
package com.valnorix.flydoumeiwen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valnorix.flydouadapter.SaveAdapter;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumeiwen.data.RecordBeans;
import com.valnorix.flydoumethod.MyAdView;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 功能：查看收藏内容
 */
public class shoucanglook extends Activity {

	private Context mContext = null; // 上下文
	private DBDaoUtils mDBDaoUtils = null; // 数据库

	private ListView lv_main_look;
	private Button btn_main_look_file;
	private Button btn_main_look_back;
	private RelativeLayout rl_ad;

	private ArrayList<RecordBeans> list = null;
	private SaveAdapter adapter = null;
	private BannerView bv = null;
	private InterstitialAD iad = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_look);

		mContext = this;
		mDBDaoUtils = new DBDaoUtils(mContext);
		// The interstitial must exist before initData hands it to the SaveAdapter.
		if (iad == null) {
			iad = new InterstitialAD(
					(Activity) mContext,
					MyAdView.strGDTAPPID,
					MyAdView.strGDTInterstitialPOSID);
		}
		initData();
		
		// The banner is set up after initData because rl_ad is only looked up there.
		if (bv == null) {
			bv = new BannerView(this,ADSize.BANNER, MyAdView.strGDTAPPID,MyAdView.strGDTBannerPOSID);
		}
		MyAdView.initGDTBannerAd(bv, mContext, rl_ad);
		MyAdView.initGDTInterstitialAdView(mContext, iad);
		
	}

	/**
	 * 功能：初始化
	 */
	private void initData() {

		lv_main_look = (ListView) findViewById(R.id.lv_main_look);
		btn_main_look_file = (Button) findViewById(R.id.btn_main_look_file);
		btn_main_look_back = (Button) findViewById(R.id.btn_main_look_back);
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);

		// The full saved list is read in a single query when the screen is created.
		list = mDBDaoUtils.getSaveAll();
		adapter = new SaveAdapter(mContext, list, mDBDaoUtils, iad);

		btn_main_look_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_main_look_file.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Test_fileActivity.class);
				startActivity(intent);
			}
		});
		
		lv_main_look.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		// The banner is released before the activity is torn down.
		bv.destroy();
		super.onDestroy();
	}
	
	/*
	 * 功能：resume
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/*
	 * 功能：pause
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
