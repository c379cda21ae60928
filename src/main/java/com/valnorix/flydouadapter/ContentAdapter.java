/*
 * Binds ContentBeans rows to a list, each with a title, a tip line and the body text, alternating
 * two backgrounds by row parity. The list is held by reference and shared with GetContentFromWeb.
 * When not in search mode and the row second from the end is bound, that row's next link is passed
 * to GetContentFromWeb along with the list, type, DB helper and handler. In search mode no fetch
 * starts and a fixed label replaces the tips.
 */
package com.valnorix.flydouadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumeiwen.R;
import com.valnorix.flydoumeiwen.data.ContentBeans;
import com.valnorix.flydoumethod.GetContentFromWeb;

import java.util.ArrayList;

/**
 * 
 * 美文检索adapter适配器
 *
 */
@SuppressLint("InflateParams")
public class ContentAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private ArrayList<ContentBeans> list = new ArrayList<ContentBeans>();//用以存储检索或下载得到的数据
	/**
	 * Only forwarded to GetContentFromWeb; this class never posts to it itself.
	 */
	private Handler handler = null;//从主线程传递过来的handler
	private DBDaoUtils dbDaoUtils = null;//操作记录的类
	/**
	 * Forwarded unchanged to GetContentFromWeb with each next-page request.
	 */
	private String strtype = "";
	/**
	 * True turns off next-page loading and shows the fixed search label in the tip line.
	 */
	private boolean blsearch = false;
	
	public ContentAdapter(Context context,ArrayList<ContentBeans> mlist,Handler mhandler,DBDaoUtils mDBDaoUtils,String mtype,boolean msearch){
		this.mInflater = LayoutInflater.from(context);
		this.list = mlist;
		this.handler = mhandler;
		this.dbDaoUtils = mDBDaoUtils;
		this.strtype = mtype;
		this.blsearch = msearch;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder as a tag, so the four view lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.content_fill, null);
			holder.rl_content_fill = (RelativeLayout)convertView.findViewById(R.id.rl_content_fill);
			holder.tv_lx_fill = (TextView) convertView.findViewById(R.id.tv_lx_fill);
			holder.tv_xx_fill = (TextView) convertView.findViewById(R.id.tv_xx_fill);
			holder.tv_content_fill = (TextView) convertView.findViewById(R.id.tv_content_fill);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Even positions (0, 2, 4…) get white_black and odd ones get black_white, so neighbouring
		// rows always differ.
		if(position % 2 == 0){
			holder.rl_content_fill.setBackgroundResource(R.drawable.white_black);
		}else{
			holder.rl_content_fill.setBackgroundResource(R.drawable.black_white);
		}
		String strNextHref = list.get(position).strNextHref;
		// With 10 items, binding position 8 starts the fetch, so loading begins one row before the
		// end is reached; a blank or missing link stops it.
		if(position == list.size() - 2 && strNextHref != null
				&& !strNextHref.trim().equals("")&&!blsearch){
			GetContentFromWeb.getContentFromWeb(strNextHref, list, strtype, dbDaoUtils, handler);
		}
		holder.tv_lx_fill.setText(list.get(position).strTitle);
		if(blsearch){
			holder.tv_xx_fill.setText("美文搜索结果");
		}else{
			holder.tv_xx_fill.setText(list.get(position).strTips);
		}
		// Three U+3000 ideographic spaces indent the first line of the body text.
		holder.tv_content_fill.setText("\u3000\u3000\u3000"+list.get(position).strContent);
		return convertView;
	}

	public final class ViewHolder {
		private RelativeLayout rl_content_fill;
		private TextView tv_lx_fill;
		private TextView tv_xx_fill;
		private TextView tv_content_fill;
	}// end ViewHolder class
}// end ContentAdapter class
