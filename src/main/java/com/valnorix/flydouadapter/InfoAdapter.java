/*
 * Supplies a list with one row per RecordBeans entry, showing each entry's strTitle in the single
 * text view of the info_fill layout. Rows are recycled: a row the list hands back keeps its
 * ViewHolder in its tag, so findViewById runs only when a row is first inflated.
 */
package com.valnorix.flydouadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnorix.flydoumeiwen.R;
import com.valnorix.flydoumeiwen.data.RecordBeans;

import java.util.ArrayList;

/**
 * 
 * 文章段落adapter适配器
 *
 */
@SuppressLint("InflateParams")
public class InfoAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private ArrayList<RecordBeans> list = null;//每段一项

	public InfoAdapter(Context context, ArrayList<RecordBeans> mlist) {
		this.mInflater = LayoutInflater.from(context);
		this.list = mlist;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows. getItem and getView index the list directly, so they rely
		// on being asked only for positions below this count.
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the layout's root layout params are ignored and the list applies
			// its own.
			convertView = mInflater.inflate(R.layout.info_fill, null);
			holder.tv_info_fill_content = (TextView) convertView.findViewById(R.id.tv_info_fill_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_info_fill_content.setText(list.get(position).strTitle);
		return convertView;
	}

	/**
	 * Holds the row's text view so recycled rows skip the id lookup.
	 */
	public final class ViewHolder {
		private TextView tv_info_fill_content;
	}// end ViewHolder class
}// end InfoAdapter class
