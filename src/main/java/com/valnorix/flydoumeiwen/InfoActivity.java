/*
 * Displays one article and lets the user share, bookmark or save it as a text file. The title and
 * href come from the launching intent's extras. If the local database already holds records for
 * the href, they are rendered at once. Otherwise a loading animation is shown and GetInfoFromWeb
 * fetches the article, posting MSG_RESULT to mHandler, which fills the views. The list field
 * carries the records from either path to the popup opened by the "more" button, whose grid items
 * act on them.
 */
package com.valnorix.flydoumeiwen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.valnorix.flydouadapter.InfoAdapter;
import com.valnorix.flydouadapter.MainAdapter;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumeiwen.data.ChooseDataReady;
import com.valnorix.flydoumeiwen.data.InfoBeans;
import com.valnorix.flydoumeiwen.data.RecordBeans;
import com.valnorix.flydoumeiwen.ui.MyListView;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.GetInfoFromWeb;
import com.valnorix.flydoumethod.MyAdView;
import com.valnorix.flydoumethod.ToastView;
import com.valnorix.flydoutips.TipsActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

//详细信息界面
@SuppressLint({ "ShowToast", "HandlerLeak", "InflateParams" })
public class InfoActivity extends Activity {

	private MyListView lv_activity_info = null;
	private TextView tv_activity_info_tips = null;

	private TextView tv_activity_info_title = null;
	private Button btn_activity_info_back = null;

	// Starts empty, is filled from the database in initData or replaced by the handler's msg.obj,
	// and is read by the popup actions: element 0 gives the title, and every element's strContent
	// is joined.
	private ArrayList<InfoBeans> list = null; // 临时记录

	private InfoAdapter adapter = null;

	private Button btn_activity_info_more = null;

	private GifView image_activity_info_wait = null;// 正在加载

	private Context mContext = null;
	private DBDaoUtils mDBDaoUtils = null;

	// Rebuilt on each showMoreWindow call and dismissed after any grid item click.
	private PopupWindow pw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_info);

		mContext = InfoActivity.this;
		mDBDaoUtils = new DBDaoUtils(mContext);

		// Must precede the banner setup, because initViews (called from initData) assigns rl_ad,
		// the container passed to initBAIDUBannerAd.
		initData();
		adView = new AdView(mContext, MyAdView.strBAIDUBannerID);

		MyAdView.initBAIDUBannerAd(mContext, rl_ad, adView);
		if (interAd == null) {
			interAd = new InterstitialAd(mContext,
					MyAdView.strBAIDUInterstitialID);
		}
		MyAdView.initBAIDUInterstitialAd(interAd);
	}

	private AdView adView = null;
	private InterstitialAd interAd = null; // 插页广告

	private RelativeLayout rl_ad = null; // 百度横幅广告容器

	private void initData() {
		initViews();
		initEvents();
		adapter = null;
		list = new ArrayList<InfoBeans>();

		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			String strTitle = bun.getString("title");
			String strHref = bun.getString("href");

			tv_activity_info_title.setText(strTitle);

			// The value from GetArrOne.getArrOne(strHref) is the database key; a count above zero
			// means the article is cached and no network request is made.
			if (mDBDaoUtils.getCountInfoByHref(GetArrOne.getArrOne(strHref)) > 0) {
				list = mDBDaoUtils.getInfoByHref(GetArrOne
						.getArrOne(strHref));

				// Only the first record's strContent is parsed into rows, and its strDate is
				// handed to the list view alongside the adapter.
				ArrayList<RecordBeans> listInfo = GetInfoFromWeb.getInfoFromString(list.get(0).strContent);

				adapter = new InfoAdapter(mContext, listInfo);
				lv_activity_info.setInfoAdapter(adapter,list.get(0).strDate);
			} else {
				// The loading animation stays visible until the handler receives MSG_RESULT.
				image_activity_info_wait.setVisibility(Button.VISIBLE);
				// Returns without waiting; the shared list and DAO go to the fetch, and the result
				// arrives later as MSG_RESULT on mHandler.
				GetInfoFromWeb.getInfoFromWeb(strHref, strTitle, list,
						mDBDaoUtils, mHandler);
			}
		}
	}

	// Created as a field initializer, so it is bound to the activity's main-thread looper and
	// handleMessage may update views directly.
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetInfoFromWeb.MSG_RESULT:

				// MSG_RESULT carries the list filled by the web fetch, which replaces the empty
				// list created in initData.
				list = (ArrayList<InfoBeans>) msg.obj;

				if (image_activity_info_wait.getVisibility() == Button.VISIBLE) {
					image_activity_info_wait.setVisibility(Button.GONE);
				}

				// When the fetch reports no connection, the tips screen is opened instead of
				// filling the views.
				if (!GetInfoFromWeb.isWebConnect) {
					Intent intent = new Intent(InfoActivity.this, TipsActivity.class);
					startActivity(intent);
				} else {
					tv_activity_info_tips.setText(list.get(0).strTips);
					tv_activity_info_title.setText(list.get(0).strTitle);

					MyAdView.showBAIDUInterstitialAD(mContext, interAd);// 弹出对话框式广告

					ArrayList<RecordBeans> listInfo = GetInfoFromWeb.getInfoFromString(list.get(0).strContent);

					adapter = new InfoAdapter(mContext, listInfo);
					// Unlike the cached path, the adapter is set here without a date.
					lv_activity_info.setAdapter(adapter);
				}

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void initViews() {
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		tv_activity_info_title = (TextView) findViewById(R.id.tv_activity_info_title);
		btn_activity_info_back = (Button) findViewById(R.id.btn_activity_info_back);
		btn_activity_info_more = (Button) findViewById(R.id.btn_activity_info_more);
		tv_activity_info_tips = (TextView) findViewById(R.id.tv_activity_info_tips);
		lv_activity_info = (MyListView) findViewById(R.id.lv_activity_info);

		image_activity_info_wait = (GifView) findViewById(R.id.image_activity_info_wait);
		image_activity_info_wait.setGifImage(R.drawable.exp_loading);
		image_activity_info_wait.setVisibility(Button.GONE);
	}

	private void initEvents() {
		ButtonClickListener listener = new ButtonClickListener();
		btn_activity_info_back.setOnClickListener(listener);
		btn_activity_info_more.setOnClickListener(listener);
	}

	// One instance serves both buttons, dispatching on the clicked view's id.
	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_activity_info_back:
				finish();
				break;

			case R.id.btn_activity_info_more:
				showMoreWindow(v);
				break;

			default:
				break;
			}
		}
	}

	// 美文下载
	private boolean covertSave(String str_txt_name, String str_save_content) {
		// Returns true only when a new file is written; unmounted storage, a path outside the
		// folder, an existing file, or an IOException all leave it false. For example, title "A"
		// produces <external storage>/fei-dou-meiwen-txt/A.txt.
		boolean bl_save = false;
		// 判断sdcard是否挂载
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File saveDir = Environment.getExternalStorageDirectory();

			String sd_path = saveDir.getPath() + "/fei-dou-meiwen-txt";

			File file = new File(sd_path);
			if (!file.exists()) {
				file.mkdirs();
			}
			try {
				File saveFile = new File(sd_path, str_txt_name + ".txt");
				// The title becomes the file name, so a title such as "../x" would resolve outside
				// the folder; the canonical check rejects that case.
				if (!isInsideDir(file, saveFile)) {
					bl_save = false;
				} else if (!saveFile.exists()) {
					FileOutputStream outStream = new FileOutputStream(saveFile);
					try {
						// getBytes uses the platform default charset.
						outStream.write(str_save_content.getBytes());
					} finally {
						// Closing in finally releases the stream even if write throws; that
						// exception then reaches the catch below, and false is returned.
						outStream.close();
					}
					bl_save = true;
				} else {
					Toast.makeText(this, "你已经保存了该篇文章的内容！", Toast.LENGTH_SHORT).show();
					bl_save = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "抱歉！请检查内存卡是否存在！", Toast.LENGTH_SHORT).show();
			bl_save = false;
		}
		return bl_save;
	}

	private static boolean isInsideDir(File dir, File child) throws IOException {
		// Appending the separator stops a sibling such as ".../fei-dou-meiwen-txt2/a.txt" from
		// matching the prefix ".../fei-dou-meiwen-txt".
		String base = dir.getCanonicalPath() + File.separator;
		return child.getCanonicalPath().startsWith(base);
	}

	private View view; // view与popuwindow有关系

	// 检查文件是否存在
	public boolean fileIsExists(String str_file_load) {
		File f = new File(str_file_load);
		return f.exists();
	}

	private void showMoreWindow(View parent) {

		// Inflated anew on each call, so the grid and adapter are rebuilt every time.
		view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_choose, null);
		GridView gv_activity_choose = (GridView) view
				.findViewById(R.id.gv_activity_choose);

		ArrayList<RecordBeans> listChoose = ChooseDataReady.chooseDataReady();

		MainAdapter adapterChoose = new MainAdapter(mContext, listChoose);
		gv_activity_choose.setAdapter(adapterChoose);

		pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		pw.setFocusable(true);
		pw.setOutsideTouchable(true);

		pw.setBackgroundDrawable(new BitmapDrawable()); // 空背景，使点击外部可关闭

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// getWidth returns the width passed to the constructor, MATCH_PARENT (-1), and -1 / 2 is 0
		// in integer division; a 1080-pixel-wide display therefore gives xPos 540.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - pw.getWidth() / 2;
		Log.i("coder", "xPos:" + xPos);
		pw.showAsDropDown(parent, xPos, 0);

		gv_activity_choose
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// With no records, no action runs, but the popup is still dismissed below.
						if (list != null && list.size() > 0) {

							String strContentShow = list.get(0).strContent;

							String strTitle = list.get(0).strTitle;

							//以“\n”换行拼接其余文本
							for (int i = 1; i < list.size(); i++) {
								strContentShow += "\n" + list.get(i).strContent;
							}

							// The joined text is passed through getSaveFromString once, and that
							// result is used by all three actions.
							strContentShow = GetInfoFromWeb.getSaveFromString(strContentShow);

							// The interstitial is attempted before every action; if it is not
							// ready, it is reloaded instead of shown.
							if (interAd.isAdReady()) {
								interAd.showAd((Activity) mContext);// 弹出对话框式广告
							} else {
								MyAdView.initBAIDUInterstitialAd(interAd);
							}

							// Position 0 shares the article, 1 bookmarks it in the database, and 2
							// writes it to a text file.
							switch (position) {
							case 0:

								if (strTitle == null || strTitle.equals("")) {
									ToastView.toastShow(mContext, "没有需要分享的内容");
								} else {

									// 分享
									Intent intent = new Intent(Intent.ACTION_SEND);

									intent.setType("text/plain");

									intent.putExtra(Intent.EXTRA_SUBJECT, "美文赏析—示例作者—QQ：10000000");

									intent.putExtra(Intent.EXTRA_TEXT,"美文赏析—名称："+strTitle+"\n"+"美文赏析："+strContentShow);
									// NEW_TASK is set on the send intent, which is then wrapped in
									// a chooser.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(Intent.createChooser(intent,"分享"));

								}

								break;

							case 1:
								// 收藏

								if (strTitle == null || strTitle.equals("")) {
									Toast.makeText(InfoActivity.this, "没有需要收藏的内容！", Toast.LENGTH_SHORT).show();
								} else {

									// Inserts only when no bookmark with this title key exists; a
									// duplicate is skipped without any message.
									if (mDBDaoUtils.getCountSaveByTitle(GetArrOne.getArrOne(list.get(0).strTitle)) <= 0) {
										mDBDaoUtils.insertSave(list.get(0).strTitle, strContentShow);
										ToastView.toastShow(mContext,"保存成功");
									}
								}
								break;

							case 2:

								/*
								 * 功能： 下载每篇文章到本地txt
								 */
								if (!Environment.getExternalStorageState().equals(
										Environment.MEDIA_MOUNTED)) {
									ToastView.toastShow(mContext,"抱歉！内存卡不存在！请检查后再下载！");
								} else {

									if (strTitle == null || strTitle.equals("")) {
										ToastView.toastShow(mContext,"没有需要下载内容！");
									} else {

										String strLs = strTitle + "\n"+ strContentShow;

										// The title serves both as the file name and as the first
										// line of the content; trim removes surrounding whitespace
										// from the content only.
										boolean bl_download = covertSave(strTitle, strLs.trim());

										if (bl_download) {
											Toast.makeText(InfoActivity.this,"文件已保存成功，文件保存在内存卡中fei-dou-meiwen-txt"+ "文件夹下" + "  " + strTitle + ".txt" + "  ", Toast.LENGTH_LONG).show();

										} else {
											ToastView.toastShow(mContext,"文件保存失败");
										}
									}
								}
								break;
							default:
								break;
							}
						}

						// Runs after every click, whether or not an action ran.
						if (pw != null) {
							pw.dismiss();
						}
						System.gc();
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Releases the banner created in onCreate before the activity is torn down.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 获取用户的周期及时长信息
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 负责获取周期的挂起及时长信息
	}

}
