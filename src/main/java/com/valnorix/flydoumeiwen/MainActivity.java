/*
 * Builds the home screen: a grid of category tiles, an auto-scrolling image banner, a search box
 * with history suggestions, and a voice button that fills the search box. onCreate creates the
 * database helper first, then initData wires the views, listeners, banner, suggestions, network
 * warning and speech recognizer, and only afterwards makes sure the history table exists. Tapping
 * a tile or the search button opens another activity, passing the title and href (plus a category
 * number for tiles) as intent extras. Speech results from either the dialog or the bare recognizer
 * go through PrintResult into mSpeakResults and the search box. The back key exits only when
 * pressed twice within two seconds.
 */
package com.valnorix.flydoumeiwen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mobads.InterstitialAd;
import com.valnorix.flydouadapter.MainAdapter;
import com.valnorix.flydouadapter.RecordAdapter;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydouimage.CircleFlowIndicator;
import com.valnorix.flydouimage.ViewFlow;
import com.valnorix.flydoumeiwen.data.MainDataReady;
import com.valnorix.flydoumeiwen.data.RecordBeans;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.InitAssignment;
import com.valnorix.flydoumethod.MyAdView;
import com.valnorix.flydoumethod.PrintResult;
import com.valnorix.flydoumethod.SetSpeakParam;
import com.valnorix.flydoumethod.ToastView;
import com.valnorix.flydoumethod.UpdateVersion;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主类
 */
@SuppressLint("ShowToast")
public class MainActivity extends Activity {

	private ViewFlow viewFlow;

	private Button btn_activity_main_search;
	private Button btn_activity_main_voice;
	private GridView grid_main;
	private TextView tv_activity_main_menu_my;
	private TextView tv_activity_main_menu_about;
	private TextView tv_activity_main_menu_setting;
	private TextView tv_activity_main_menu_feedback;

	private AutoCompleteTextView edt_activity_main_search;

	/**
	 * Tile entries from MainDataReady; the grid click handler reads the title and href of the
	 * tapped position from this list, so it must stay in the same order as the adapter's data.
	 */
	private ArrayList<RecordBeans> list = null;
	/**
	 * Starts empty and is handed to RecordAdapter, which fills the search box suggestions from the
	 * history database.
	 */
	private ArrayList<RecordBeans> listAuto = null;

	/**
	 * Static, so it is shared by every instance of this activity; it is set by the first back
	 * press and cleared by a timer two seconds later.
	 */
	private static Boolean isExit = false;

	private MainAdapter adapter = null;
	private RecordAdapter adapterAuto = null;

	private Context mContext = null;
	private DBDaoUtils mDBDaoUtils = null;
	private FeedbackAgent agent;

	// 语音识别
	private HashMap<String, String> mSpeakResults = new LinkedHashMap<String, String>();
	private RecognizerDialog mIatDialog;// 带界面的听写对象
	private boolean isShowDialog;// 是否显示听写界面
	/**
	 * Return code of the last startListening call; zero means listening started.
	 */
	private int ret = 0;
	private String strBack = "";
	private String strBefore = "";
	private String strLanguage = "";
	private SpeechRecognizer mIat;// 语音识别器

	private InterstitialAd interAd = null;
	// 更新控件
	private static IFlytekUpdateListener updateListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// mDBDaoUtils has to be built before initData, because setAutoData passes it to
		// RecordAdapter.
		mContext = this;
		// 创建数据库查询对象
		mDBDaoUtils = new DBDaoUtils(mContext);
		// 数据准备
		initData();
		// The interstitial object is built once per activity instance and reused for the voice
		// button, the back key and returns from settings.
		if (interAd == null) {
			interAd = new InterstitialAd(mContext,
					MyAdView.strBAIDUInterstitialID);
		}
		MyAdView.initBAIDUInterstitialAd(interAd);
		// 判断记录数据表是否存在，如果不存在则创建
		mDBDaoUtils.tableIsOrNo();
	}
	private void initData() {
		// 数据准备
		list = MainDataReady.mainDataReady();
		// 初始化控件
		initViews();
		// 初始化事件
		initEvents();
		// 隐藏软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 为grid_main设置数据源
		adapter = new MainAdapter(mContext, list);
		// The grid's adapter reads the same list used by the click handler below.
		grid_main.setAdapter(adapter);
		// 为grid_main加载动画
		grid_main.setLayoutAnimation(getAnimationController());

		grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 将点击位置换算为栏目编号
				int num = position;
				// Maps a tile position to the category number sent as "num": positions 0, 1, 2 and
				// 8 become 1, 2, 3 and 9, position 3 becomes 8, position 9 becomes 69, and any
				// other position is sent unchanged, so tapping tile 5 sends 5.
				if (position == 3)
					num = 8;
				else if (position == 0 || position == 1 || position == 2
						|| position == 8)
					num = position + 1;
				else if (position == 9)
					num = 69;
				// 页面跳转
				Intent intent = new Intent(mContext, ContentActivity.class);
				intent.putExtra("title", list.get(position).strTitle);
				intent.putExtra("href", list.get(position).strHref);
				intent.putExtra("num", num);
				startActivity(intent);
			}
		});
		// viewFlow初始化
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(new ImageAdapter(this));
		// Buffers 3 views on each side of the current one, matching the three banner pictures.
		viewFlow.setmSideBuffer(3); // 实际图片张数
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4500);
		// Starts the banner far from position 0, leaving room to scroll backwards from the first
		// picture.
		viewFlow.setSelection(3000); // 设置初始位置
		viewFlow.startAutoFlowTimer(); // 启动自动播放
		// 自动提示
		setAutoData();

		agent = new FeedbackAgent(mContext);
		agent.sync();

		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cwjManager.getActiveNetworkInfo();

		// Only shows a warning; startup carries on whether or not a network is available.
		if (info == null || !info.isAvailable())
			ToastView
					.toastShow(mContext, "网络未打开，如果进行下面操作程序将会自动终止！");

		// 更新控件
		UpdateVersion.updateIFlytekVersion(mContext, updateListener);

		// Sets the same hidden-keyboard mode again after the banner, suggestions and network check
		// have been set up.
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Must run before the voice button can be used, because the button uses mIat and
		// mIatDialog directly.
		initSpeech();
	}

	private void initViews() {
		btn_activity_main_search = (Button) findViewById(R.id.btn_activity_main_search);
		btn_activity_main_voice = (Button) findViewById(R.id.btn_activity_main_voice);
		grid_main = (GridView) findViewById(R.id.grid_main);
		tv_activity_main_menu_my = (TextView) findViewById(R.id.tv_activity_main_menu_my);
		tv_activity_main_menu_about = (TextView) findViewById(R.id.tv_activity_main_menu_about);
		tv_activity_main_menu_setting = (TextView) findViewById(R.id.tv_activity_main_menu_setting);
		tv_activity_main_menu_feedback = (TextView) findViewById(R.id.tv_activity_main_menu_feedback);
		edt_activity_main_search = (AutoCompleteTextView) findViewById(R.id.edt_activity_main_search);
	}

	private void initEvents() {
		ButtonClickListener clickListener = new ButtonClickListener();

		tv_activity_main_menu_my.setOnClickListener(clickListener);
		tv_activity_main_menu_about.setOnClickListener(clickListener);
		tv_activity_main_menu_setting.setOnClickListener(clickListener);
		tv_activity_main_menu_feedback.setOnClickListener(clickListener);
		// setAutoData later replaces this listener on the search box with its own empty-input
		// handler, so this click listener never receives clicks from the box.
		edt_activity_main_search.setOnClickListener(clickListener);
		btn_activity_main_search.setOnClickListener(clickListener);
		btn_activity_main_voice.setOnClickListener(clickListener);
	}

	private final class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_activity_main_search:// 搜索
				String strSearchTitle = edt_activity_main_search.getText()
						.toString().trim();
				// Trimmed input that is empty only shows a toast; nothing is searched and no
				// history is written.
				if (strSearchTitle == null || strSearchTitle.equals("")) {
					ToastView
							.toastShow(mContext, "抱歉！请输入文字后进行搜索！");
					break;
				}
				String strSearchHref = "";
				try {
					// The query is URL-encoded as UTF-8; if encoding throws, strSearchHref stays
					// empty and the empty href is still stored and passed on.
					strSearchHref = "http://so.duwenzhang.com/cse/search?click=1&entry=1&s=12004802609481796199&nsid=&q="
							+ URLEncoder.encode(strSearchTitle, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// 不存在则插入历史记录数据库内
				if (mDBDaoUtils.getCountRecordByTitle(GetArrOne
						.getArrOne(strSearchTitle)) <= 0)
					mDBDaoUtils.insertRecord(strSearchTitle, strSearchHref);
				// 页面跳转
				Intent intent = new Intent(mContext, SearchActivity.class);
				intent.putExtra("title", strSearchTitle);
				intent.putExtra("href", strSearchHref);
				startActivity(intent);
				break;
			case R.id.btn_activity_main_voice:// 语音识别
				// 百度广告
				MyAdView.showBAIDUInterstitialAD(mContext, interAd);
				edt_activity_main_search.setText(null);// 清空显示内容
				mSpeakResults.clear();
				// SetSpeakParam configures mIat and returns whether the dialog form should be
				// used; that return value replaces isShowDialog.
				isShowDialog = SetSpeakParam.setSpeakParam(mContext,
						isShowDialog, strBack, strBefore, strLanguage, mIat);
				if (isShowDialog) {
					mIatDialog.setListener(mRecognizerDialogListener);
					mIatDialog.show();
					ToastView
							.toastShow(mContext, getString(R.string.text_begin));
				} else {
					// 不显示听写对话框
					ret = mIat.startListening(mRecognizerListener);
					if (ret != 0) {
						ToastView.toastShow(mContext, "听写失败,错误码：" + ret);
					} else {
						ToastView.toastShow(mContext,
								getString(R.string.text_begin));
					}
				}
				break;
			case R.id.tv_activity_main_menu_my:// 我的收藏
				Intent intent_look = new Intent(mContext, shoucanglook.class);
				startActivity(intent_look);
				break;
			case R.id.tv_activity_main_menu_setting:// 设置
				Intent intent_shezhi = new Intent(mContext,
						SettingActivity.class);
				// Request code 1 is what onActivityResult checks before it shows the ad.
				startActivityForResult(intent_shezhi, 1);
				break;
			case R.id.tv_activity_main_menu_about:// 关于
				ToastView
						.toastShow(mContext,
								"软件作者：exampleDev，联系QQ:10000.最终解释权归其所有！");
				break;
			case R.id.tv_activity_main_menu_feedback:// 反馈
				// A fresh FeedbackAgent is built for this click, separate from the agent field
				// synced in initData.
				FeedbackAgent agent = new FeedbackAgent(mContext);
				agent.startFeedbackActivity();
				break;
			}
		}
	}

	private void setAutoData() {
		listAuto = new ArrayList<RecordBeans>();
		adapterAuto = new RecordAdapter(mContext, listAuto, mDBDaoUtils,
				edt_activity_main_search, true);
		edt_activity_main_search.setAdapter(adapterAuto);

		// 输入为空时填入空格并重新初始化输入框
		edt_activity_main_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strAuto = edt_activity_main_search.getText().toString()
						.trim();
				if (strAuto == null || strAuto.equals("")) {
					// An empty or blank box gets a single space before InitAssignment runs, so
					// that call never sees an empty field.
					edt_activity_main_search.setText(" ");
					InitAssignment.initAssignment(edt_activity_main_search);
				}
			}
		});
	}

	private LayoutAnimationController getAnimationController() {
		int duration = 300;
		// Both animations share one interpolator and run together for 300 ms, fading each grid
		// cell in while it slides down from one cell height above its place.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回按钮
			exitBy2Click();// 调用双击退出函数
		}
		// Returning false does not mark the key as consumed here; on a second press exitBy2Click
		// has already called finish and System.exit.
		return false;
	}

	/* 双击退出程序，带插屏广告 */
	private void exitBy2Click() {
		// First press: show the ad if it has loaded, otherwise start loading it, then give two
		// seconds for a second press.
		if (!isExit) {
			isExit = true;
			if (interAd.isAdReady())
				interAd.showAd((Activity) mContext);
			else
				MyAdView.initBAIDUInterstitialAd(interAd);
			ToastView.toastShow(mContext, "再按一次退出程序");
			// The TimerTask runs on the Timer's own thread and only clears the flag, so a press
			// after 2000 ms starts over as a first press.
			Timer tExit = new Timer();
			// 2秒后重置退出标记
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result that comes back without data shows no ad, even for request code 1.
		if (data != null) {
			if (requestCode == 1)
				MyAdView.showBAIDUInterstitialAD(mContext, interAd);
		}
	}

	/**
	 * 初始化语音识别
	 */
	private void initSpeech() {
		// The utility is created with the app id before the recognizer and dialog, which both take
		// mInitListener.
		SpeechUtility.createUtility(mContext, "appid="
				+ mContext.getString(R.string.app_id));
		mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
		mIatDialog = new RecognizerDialog(mContext, mInitListener);
	}

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			// The isLast flag is not checked; every partial result is merged into the search box
			// as it arrives.
			mSpeakResults = PrintResult.printResult(results,
					edt_activity_main_search, mSpeakResults);// 打印/解析结果
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			ToastView.toastShow(mContext, error.getPlainDescription(true));
		}

	};

	/**
	 * 听写监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			ToastView.toastShow(mContext, "开始说话");
		}

		@Override
		public void onError(SpeechError error) {
			ToastView.toastShow(mContext, error.getPlainDescription(true));
		}

		@Override
		public void onEndOfSpeech() {
			ToastView.toastShow(mContext, "结束说话");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			mSpeakResults = PrintResult.printResult(results,
					edt_activity_main_search, mSpeakResults);
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// Shows a toast for every volume callback while the user is speaking.
			ToastView.toastShow(mContext, "当前正在说话，音量大小：" + volume);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	private InitListener mInitListener = new InitListener() {// 相当于监听器
		@Override
		public void onInit(int code) {
		}
	};

	@Override
	protected void onDestroy() {
		// 释放语音识别
		mIat.cancel();
		mIat.destroy();
		mIatDialog.dismiss();
		super.onDestroy();
	}

	// 在统计中计算用户使用应用时长
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the statistics can count the time the screen
		// is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
