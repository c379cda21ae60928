/*
 * Shows the article list for one category passed in the intent as title and href. It first reads
 * cached rows for the key "C" + title. If there are none, it shows a spinner and hands the href to
 * GetContentFromWeb, which reports back to mHandler with MSG_RESULT. The handler builds the
 * adapter on the first result and only notifies it afterwards. Pull-to-refresh runs the refresh
 * loader on an AsyncTask, and tapping a row opens InfoActivity with that row's title and href.
 * list, adapter and mDBDaoUtils are shared by the handler, the refresh task and the click
 * listener.
 */
package com.valnorix.flydoumeiwen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.valnorix.flydouadapter.ContentAdapter;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumeiwen.data.ContentBeans;
import com.valnorix.flydoumeiwen.ui.MyListView;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.GetContentFromWeb;
import com.valnorix.flydoumethod.MyAdView;
import com.valnorix.flydoumethod.StartActivity;
import com.valnorix.flydoutips.TipsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 文章列表
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class ContentActivity extends Activity {

	// Replaced by each MSG_RESULT payload; the click listener indexes into whichever list is
	// current.
	private ArrayList<ContentBeans> list = null;
	private ContentAdapter adapter = null;
	private MyListView lv_activity_content = null;

	private DBDaoUtils mDBDaoUtils = null;
	private String strHref = "";
	private String strTitle = "";
	private String strType = "";

	private TextView tv_activity_content_title = null;
	private Button btn_activity_content_back = null;
	private Button btn_activity_content_more = null;
	private GifView gf_activity_content_wait = null;

	private Context mContext = null;

	// 百度广告SDK
	private AdView adView = null;
	private InterstitialAd interAd = null;
	private RelativeLayout rl_ad = null;

	// MSG_RESULT carries the loaded ArrayList<ContentBeans> in obj. Any other what only runs the
	// gc and the super call.
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetContentFromWeb.MSG_RESULT:
				// The loader delivers its list in obj; this becomes the list the adapter is built
				// with when none exists yet.
				list = (ArrayList<ContentBeans>) msg.obj;
				if (gf_activity_content_wait.getVisibility() == View.VISIBLE) {
					gf_activity_content_wait.setVisibility(View.GONE);
				}
				// When the loader found no connection, the tips screen opens instead of showing
				// results.
				if (!GetContentFromWeb.isWebConnect) {
					StartActivity.startActivity(mContext, TipsActivity.class);
				} else {
					MyAdView.showBAIDUInterstitialAD(mContext, interAd);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					} else {
						// Built only once; later results reach the existing adapter through
						// notifyDataSetChanged.
						adapter = new ContentAdapter(mContext, list, mHandler,
								mDBDaoUtils, strType, false);
						if (list != null && list.size() > 0) {
							// The list view only receives the adapter when there is at least one
							// row, and it also takes the first row's date.
							lv_activity_content.setContentAdapter(adapter,
									list.get(0).strDate);
						}
					}
				}
				break;
			default:
				break;
			}
			System.gc();
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before initData, because initViews looks up every view in this layout.
		setContentView(R.layout.activity_content);
		mContext = this;
		/*
		 * 显示信息数据
		 */
		initData();
		/*
		 * 百度广告
		 */
		adView = new AdView(mContext, MyAdView.strBAIDUBannerID);
		// rl_ad is found in initViews, so initData has to run before the banner is set up.
		MyAdView.initBAIDUBannerAd(mContext, rl_ad, adView);

		if (interAd == null)
			interAd = new InterstitialAd(mContext, MyAdView.strBAIDUInterstitialID);
		MyAdView.initBAIDUInterstitialAd(interAd);
	}

	/**
	 * 初始化所有的控件
	 */
	private void initViews() {
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		btn_activity_content_more = (Button) findViewById(R.id.btn_activity_content_more);
		btn_activity_content_back = (Button) findViewById(R.id.btn_activity_content_back);
		lv_activity_content = (MyListView) findViewById(R.id.lv_activity_content);
		tv_activity_content_title = (TextView) findViewById(R.id.tv_activity_content_title);
		gf_activity_content_wait = (GifView) findViewById(R.id.gf_activity_content_wait);
		gf_activity_content_wait.setGifImage(R.drawable.exp_loading);
	}

	/**
	 * 初始化所有控件的点击事件
	 */
	private void initEvents() {
		ButtonClickListener listener = new ButtonClickListener();
		btn_activity_content_more.setOnClickListener(listener);
		btn_activity_content_back.setOnClickListener(listener);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		initViews();
		initEvents();
		adapter = null;
		mDBDaoUtils = new DBDaoUtils(mContext);
		list = new ArrayList<ContentBeans>();
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			strTitle = bun.getString("title");
			strHref = bun.getString("href");
			// Cache key for the DAO, e.g. title 爱情文章 gives C爱情文章; the same key is handed to the
			// loader and the adapter.
			strType = "C" + strTitle;
			list = mDBDaoUtils.getContentByType(GetArrOne.getArrOne(strType));
			// Cached rows are shown right away. Otherwise the spinner shows and the web loader
			// reports back through mHandler with MSG_RESULT.
			if (list != null && list.size() > 0) {
				adapter = new ContentAdapter(mContext, list, mHandler,
						mDBDaoUtils, strType, false);
				lv_activity_content.setContentAdapter(adapter,
						list.get(0).strDate);
			} else {
				gf_activity_content_wait.setVisibility(View.VISIBLE);
				// list here is the empty result of the cache query; the loader receives it
				// together with the key, the DAO and the handler.
				GetContentFromWeb.getContentFromWeb(strHref, list, strType,
						mDBDaoUtils, mHandler);
			}
			tv_activity_content_title.setText(strTitle);
		}
		lv_activity_content
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 列表第一项为下拉刷新头部，故下标减一
						Intent intent = new Intent(mContext, InfoActivity.class);
						// With the header at position 0, tapping position 1 opens list index 0.
						intent.putExtra("title",
								list.get(position - 1).strTitle);
						intent.putExtra("href", list.get(position - 1).strHref);
						startActivity(intent);
					}
				});
		lv_activity_content.setonRefreshListener(new MyListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// Runs off the main thread; results reach the screen through mHandler and
						// through onPostExecute.
						GetContentFromWeb.getContentFromWebRefresh(strHref,
								list, strType, mDBDaoUtils, mHandler);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// onPostExecute runs on the main thread, so the adapter can be notified
						// here, once the first result has built it.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						// Called whether or not an adapter exists, so the refresh header always
						// resets.
						lv_activity_content.onRefreshComplete();
					}
				};
				asyncTask.execute(null, null, null);
			}
		});
	}

	/**
	 * 内部类 实现点击事件接口
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_activity_content_back:
				ContentActivity.this.finish();
				break;
			default:
				break;
			}
			System.gc();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the AdView created in onCreate.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

}
