/*
 * Shows each RecordBeans as a single text row with its title and a drawable drawn above it,
 * reusing inflated rows through ViewHolder. The bean's iType field is used directly as a drawable
 * resource id, so the list must carry resource ids there rather than plain type codes. The context
 * is kept only to resolve those drawables.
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
 * 主界面分类adapter适配器
 *
 */
@SuppressLint("InflateParams")
public class MainAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;// 获取LayoutInflater对象
	private ArrayList<RecordBeans> list = null;
	private Context context = null;
	
	public MainAdapter(Context mcontext,ArrayList<RecordBeans> mlist) {
		this.mInflater = LayoutInflater.from(mcontext); // 初始化LayoutInflater对象
		this.list = mlist;
		this.context = mcontext;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.main_fill, null);
			holder.tv_main_fill = (TextView) convertView.findViewById(R.id.tv_main_fill);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String strTitle = list.get(position).strTitle;
		// iType must be a valid drawable resource id; otherwise getDrawable throws
		// Resources.NotFoundException.
		int iImg = list.get(position).iType;
		holder.tv_main_fill.setText(strTitle);
		// Arguments are left, top, right, bottom, so the image sits above the text at its
		// intrinsic size.
		holder.tv_main_fill.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(iImg), null, null);
		return convertView;
	}

	public final class ViewHolder {
		private TextView tv_main_fill;
	}// end ViewHolder class
}// end MainAdapter class
