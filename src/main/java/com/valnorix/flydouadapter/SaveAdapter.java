/*
 * Lists saved entries, each showing its title and href with a delete button. A delete removes the
 * entry by title through deleteSave. When at least one row was removed, it shows an interstitial
 * ad through MyAdView, reloads every saved entry with getSaveAll and redraws. The list begins as
 * the caller's list and is replaced by a fresh query result after each successful delete.
 */
package com.valnorix.flydouadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumeiwen.R;
import com.valnorix.flydoumeiwen.data.RecordBeans;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.MyAdView;
import com.qq.e.ads.interstitial.InterstitialAD;

import java.util.ArrayList;

/**
 * 
 * 收藏信息adapter适配器
 *
 */
@SuppressLint("InflateParams")
public class SaveAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;//获取LayoutInflater对象
	private ArrayList<RecordBeans> list = null;  
	private DBDaoUtils dbDaoUtils = null;  //删除数据库中数据
	private InterstitialAD iad = null;  //广点通插屏广告
	/**
	 * Needed by MyAdView when showing the interstitial after a delete.
	 */
	private Context context = null;//广点通插屏广告传递所需的context
	
	public SaveAdapter(Context mcontext,ArrayList<RecordBeans> mlist,DBDaoUtils mDBDaoUtils,InterstitialAD miad){
		this.mInflater = LayoutInflater.from(mcontext); //初始化对象
		this.list = mlist;
		this.dbDaoUtils = mDBDaoUtils;
		this.iad = miad;
		this.context = mcontext;
	}
	
	@Override
	public int getCount() {
		// A null list is reported as zero rows rather than failing.
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.look_fill, null);
			holder.tv_look_fill_title = (TextView) convertView.findViewById(R.id.tv_look_fill_title);
			holder.tv_look_fill_content = (TextView) convertView.findViewById(R.id.tv_look_fill_content);
			holder.btn_look_fill_del = (Button) convertView.findViewById(R.id.btn_look_fill_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_look_fill_title.setText(list.get(position).strTitle);
		// The second text line shows the entry's href, not any body text.
		holder.tv_look_fill_content.setText(list.get(position).strHref);
		//删除该处的收藏
		holder.btn_look_fill_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int iDelResult = dbDaoUtils.deleteSave(GetArrOne.getArrOne(list.get(position).strTitle));
				// The ad, reload and redraw happen only when the delete removed a row; a zero
				// result leaves the list as it was.
				if(iDelResult > 0){
					MyAdView.initGDTInterstitialAdView(context, iad);//显示广告
					// Reloading the whole table keeps the list in step with the database.
					// notifyDataSetChanged then rebinds the visible rows, so each delete listener
					// captures its new position.
					list = dbDaoUtils.getSaveAll();
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		private TextView tv_look_fill_title;
		private TextView tv_look_fill_content; //href
		private Button btn_look_fill_del;
	}// end ViewHolder class
}// end SaveAdapter class
