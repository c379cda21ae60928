/*
 * Runs a search screen: a query typed in the box, or a title and link passed in the starting
 * intent, becomes a type key "S" plus the title. That key is first looked up in the local
 * database. When nothing is cached, GetSearchFromWeb is started, and its result comes back to
 * mHandler as a MSG_RESULT message. The fields list, adapter, strType and strHref are shared by
 * the search button, the handler and the pull-to-refresh task, and each new search replaces them.
 * Tapping a row opens InfoActivity or ContentActivity depending on the row's link. Each query
 * title not yet recorded is stored with its link through insertRecord.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ant.liao.GifView;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.valnorix.flydouadapter.ContentAdapter;
import com.valnorix.flydouadapter.RecordAdapter;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumeiwen.data.ContentBeans;
import com.valnorix.flydoumeiwen.data.RecordBeans;
import com.valnorix.flydoumeiwen.ui.MyListView;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.GetSearchFromWeb;
import com.valnorix.flydoumethod.InitAssignment;
import com.valnorix.flydoumethod.MyAdView;
import com.valnorix.flydoumethod.ToastView;
import com.valnorix.flydoutips.TipsActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 功能：搜索
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends Activity {

	// 上下文
	private Context mContext = null;
	/**
	 * Created once in onCreate and passed to every adapter and fetch this screen starts.
	 */
	private DBDaoUtils mDBDaoUtils = null;

	// 自动提示补全listview
	private ArrayList<RecordBeans> listAuto = null;

	private AutoCompleteTextView edt_activity_search; // 搜索输入框
	private Button btn_activity_search_search; // 开始查找
	private GifView gf_activity_search; // 动画
	private MyListView lv_activity_search;
	private RelativeLayout rl_ad;
	private Button btn_activity_search_back; // 返回
	private AdView adView = null;
	private InterstitialAd interAd = null;

	// 适配器
	private RecordAdapter adapterAuto = null;

	/**
	 * Rows shown in the result list. They are replaced by a database read or by the handler's
	 * msg.obj, and cleared in place before a new search.
	 */
	private ArrayList<ContentBeans> list = null;
	private ContentAdapter adapter = null;

	/**
	 * 功能：消息处理机制
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetSearchFromWeb.MSG_RESULT:
				// The payload replaces the list, so later row clicks and refreshes work on the
				// fetched rows.
				list = (ArrayList<ContentBeans>) msg.obj;
				gf_activity_search.setVisibility(View.GONE);
				// When the fetch reports no connection, a tips screen opens instead of the
				// results.
				if (!GetSearchFromWeb.isWebConnect) {
					Intent intent = new Intent(mContext, TipsActivity.class);
					startActivity(intent);
				} else {
					// 显示百度插屏广告
					MyAdView.showBAIDUInterstitialAD(mContext, interAd);
					// Only the first web result builds and binds an adapter; a later result just
					// notifies the one already bound.
					if (adapter == null) {
						adapter = new ContentAdapter(mContext, list, mHandler,
								mDBDaoUtils, strType, true);
						lv_activity_search.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		mContext = this;
		mDBDaoUtils = new DBDaoUtils(mContext);
		initData();

		// Ads are set up after initData because rl_ad is only looked up in initViews, which
		// initData runs first.
		adView = new AdView(mContext, MyAdView.strBAIDUBannerID);
		MyAdView.initBAIDUBannerAd(mContext, rl_ad, adView);
		if (interAd == null) {
			interAd = new InterstitialAd(mContext,
					MyAdView.strBAIDUInterstitialID);
		}
		MyAdView.initBAIDUInterstitialAd(interAd);

	}

	/**
	 * Shared with the handler, the refresh task and the row click; they always use whichever
	 * search was set last.
	 */
	private String strType = ""; // 搜索显示当前列标
	private String strHref = ""; // 搜索内容链接

	/**
	 * 功能：初始化
	 */
	private void initData() {

		// Views must be found before the listeners and adapters below touch them.
		initViews();
		initEvents();

		list = new ArrayList<ContentBeans>();

		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			String strTitle = bun.getString("title");
			strHref = bun.getString("href");

			// For example, a title "rain" gives the key "Srain", used for both the cache lookup
			// and the adapter.
			strType = "S" + strTitle;
			// A cached result is shown at once. Because the count is above zero, the list has a
			// first row whose date is passed to the list view.
			if (mDBDaoUtils.getCountContentByOne(GetArrOne.getArrOne(strType)) > 0) {
				list = mDBDaoUtils.getContentByType(GetArrOne
						.getArrOne(strType));
				adapter = new ContentAdapter(mContext, list, mHandler,
						mDBDaoUtils, strType, true);
				lv_activity_search.setContentAdapter(adapter,
						list.get(0).strDate);
			} else {
				// Nothing cached: the loading animation shows until the handler hides it on
				// MSG_RESULT.
				gf_activity_search.setVisibility(View.VISIBLE);
				GetSearchFromWeb.getSearchFromWeb(strHref, list, strType,
						mDBDaoUtils, mHandler);
			}
		}

		lv_activity_search
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions are one ahead of list indices, so position 1 reads
						// list.get(0).
						String strPostHref = list.get(position - 1).strHref.trim();
						String strPostTitle = list.get(position - 1).strTitle
								.trim();

						// Links are routed by content. One with "&tid=" only shows a toast, and
						// one with ".html" or "?aid=" opens InfoActivity. Any other link opens
						// ContentActivity with num 99.
						if (strPostHref.contains("&tid=")) {
							ToastView.toastShow(mContext, "抱歉！没有内容供您查看！");
						} else {
							Intent intent;
							if (strPostHref.contains(".html")
									|| strPostHref.contains("?aid=")) {
								intent = new Intent(mContext, InfoActivity.class);
							} else {
								intent = new Intent(mContext,
										ContentActivity.class);
								intent.putExtra("num", 99);
							}
							intent.putExtra("title", strPostTitle);
							intent.putExtra("href", strPostHref);
							startActivity(intent);
						}

					}
				});

		// 监听下拉刷新
		lv_activity_search.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh fetch runs off the main thread with the current link and key.
				// onPostExecute then runs back on the main thread to update the rows and end the
				// pull gesture.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						GetSearchFromWeb.getSearchFromWebRefresh(strHref, list,
								strType, mDBDaoUtils, mHandler);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// No adapter exists before the first result has been shown.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						// Ends the refresh animation even when no adapter was there to notify.
						lv_activity_search.onRefreshComplete();
					}
				}.execute(null, null, null);
			}
		});

		// 设置自动提示数据
		setAutoData();
	}

	/**
	 * 功能：初始化控件
	 */
	private void initViews() {
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		edt_activity_search = (AutoCompleteTextView) findViewById(R.id.edt_activity_search);
		btn_activity_search_search = (Button) findViewById(R.id.btn_activity_search_search);
		btn_activity_search_back = (Button) findViewById(R.id.btn_activity_search_back);
		lv_activity_search = (MyListView) findViewById(R.id.lv_activity_search);
		// 初始化加载动画
		gf_activity_search = (GifView) findViewById(R.id.gf_activity_search);
		gf_activity_search.setGifImage(R.drawable.exp_loading);
		gf_activity_search.setVisibility(View.GONE);
	}

	/**
	 * 功能：监听事件
	 */
	private void initEvents() {
		ButtonClickListener clickListener = new ButtonClickListener();
		btn_activity_search_back.setOnClickListener(clickListener);
		btn_activity_search_search.setOnClickListener(clickListener);
	}

	/**
	 * 功能：监听按钮
	 */
	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_activity_search_back:
				finish();
				break;
			case R.id.btn_activity_search_search:
				String strSearchTitle = edt_activity_search.getText().toString()
						.trim();
				// An empty or blank query only shows a toast and leaves the current results in
				// place.
				if (!strSearchTitle.equals("") && strSearchTitle != null) {

					strType = "S" + strSearchTitle;

					// 生成网络搜索地址
					try {
						// The query is encoded as GBK before it is appended. If encoding throws,
						// strHref keeps the previous search's link while strType already holds the
						// new key.
						strHref = "http://so.duwenzhang.com/cse/search?click=1&entry=1&s=12004802609481796199&nsid=&q="
								+ URLEncoder.encode(strSearchTitle, "GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// Clears the shared list in place, so an adapter still bound to it empties
					// before the lookup below.
					list.clear();
					edt_activity_search.setText(strSearchTitle);

					if (mDBDaoUtils.getCountContentByOne(GetArrOne
							.getArrOne(strType)) > 0) {
						list = mDBDaoUtils.getContentByType(GetArrOne
								.getArrOne(strType));
						adapter = new ContentAdapter(mContext, list, mHandler,
								mDBDaoUtils, strType, true);
						lv_activity_search.setContentAdapter(adapter,
								list.get(0).strDate);
					} else {
						// Clearing the adapter makes the handler build a new ContentAdapter on the
						// web result instead of notifying one bound to an earlier list. The list
						// view lets go of it too, as its rows were just emptied and the fetch
						// fills them on another thread.
						adapter = null;
						lv_activity_search.setAdapter(null);
						gf_activity_search.setVisibility(View.VISIBLE);
						GetSearchFromWeb.getSearchFromWeb(strHref, list,
								strType, mDBDaoUtils, mHandler);
					}

					// Each title is recorded only once; a repeated search leaves the existing
					// record as it is.
					if (mDBDaoUtils.getCountRecordByTitle(GetArrOne.getArrOne(strSearchTitle)) <= 0) {
						mDBDaoUtils.insertRecord(strSearchTitle, strHref);
					}

				} else {
					ToastView.toastShow(mContext, "请输入内容后查找！");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 功能：自动提示功能
	 */
	private void setAutoData() {

		listAuto = new ArrayList<RecordBeans>();

		// Suggestions start from an empty list; RecordAdapter is given the database and the text
		// field to fill it.
		adapterAuto = new RecordAdapter(mContext, listAuto, mDBDaoUtils,
				edt_activity_search, false);
		edt_activity_search.setAdapter(adapterAuto);
		edt_activity_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strAuto = edt_activity_search.getText().toString()
						.trim();
				// A tap on an empty box puts a single space in it before
				// InitAssignment.initAssignment runs on the field.
				if (strAuto == null || strAuto.equals("")) {
					edt_activity_search.setText(" ");
					InitAssignment.initAssignment(edt_activity_search);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The banner is released before the activity itself is torn down.
		adView.destroy();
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
