/*
 * Supplies the suggestion rows of an AutoCompleteTextView from stored records and lets each row be
 * picked or deleted. Typing runs ArrayFilter, which loads either all records or a like-match on
 * the trimmed input; publishResults then swaps the list. Tapping a title copies it into the text
 * box and then either opens SearchActivity with the title and href or remembers the title, so that
 * a later filter returning just that title hides the list. Deleting reloads the list with the same
 * rule the filter uses.
 */
package com.valnorix.flydouadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumeiwen.R;
import com.valnorix.flydoumeiwen.SearchActivity;
import com.valnorix.flydoumeiwen.data.RecordBeans;
import com.valnorix.flydoumethod.GetArrLike;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.InitAssignment;

import java.util.ArrayList;

/**
 * 
 * 记录信息adapter适配器
 *
 */
@SuppressLint("InflateParams")
public class RecordAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater mInflater = null;
	private ArrayList<RecordBeans> list = null; 
	private ArrayFilter filter = null;  //用于过滤数据
	private DBDaoUtils dbDaoUtils = null;
	/**
	 * True makes a title tap open SearchActivity; false only fills the box and records the pick.
	 */
	private boolean skip;//是否跳转到美文搜索界面
	private Context context = null;//用于跳转时传递数据的context
	private AutoCompleteTextView autotext = null; //自动完成编辑框，便于获取和设置数据
	/**
	 * Compared in publishResults against a single match to hide the list after a pick.
	 */
	private String strGetTitle = "";//点击获取的记录数据
	
	public RecordAdapter(Context mcontext,ArrayList<RecordBeans> mlist,DBDaoUtils mdbDaoUtils,AutoCompleteTextView mautotext,boolean mskip){
		this.mInflater = LayoutInflater.from(mcontext); //初始化对象
		this.list = mlist;
		this.dbDaoUtils = mdbDaoUtils;
		this.context = mcontext;
		this.autotext = mautotext;
		this.skip = mskip;
	}
	
	@Override
	public int getCount() {
		// publishResults can set list to null, which must read as zero rows.
		return (list == null)?0 : list.size();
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
			convertView = mInflater.inflate(R.layout.record_fill, null);
			holder.tv_record_fill_title = (TextView) convertView.findViewById(R.id.tv_record_fill_title);
			holder.btn_record_fill_del = (Button) convertView.findViewById(R.id.btn_record_fill_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// Binding a recycled row forgets the remembered pick, so a later single-match filter
			// shows the list again.
			strGetTitle = "";
		}
		holder.tv_record_fill_title.setText(list.get(position).strTitle);
		// The listener captures position but reads list at click time, so it sees whatever list is
		// current then.
		holder.tv_record_fill_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击得到该处记录的title
				String strTitle = list.get(position).strTitle;
				autotext.setText(strTitle);
				InitAssignment.initAssignment(autotext);
				if(skip){
					Intent intentSearch = new Intent(context,SearchActivity.class);
					intentSearch.putExtra("title", list.get(position).strTitle);
					intentSearch.putExtra("href", list.get(position).strHref);
					context.startActivity(intentSearch);
				}else{
					strGetTitle = strTitle;
				}
			}
		});
		//删除该处的记录
		holder.btn_record_fill_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloading happens only when the delete reports at least one removed row.
				int iDelResult = dbDaoUtils.deleteRecord(GetArrOne.getArrOne(list.get(position).strTitle));
				if(iDelResult > 0){
					String prefix = autotext.getText().toString().trim();
					if(prefix != null && !prefix.equals("")){
						// Same query as performFiltering, so after a delete the rows still match
						// the text in the box.
						list = dbDaoUtils.getRecordByTitle(GetArrLike.getArrLike(prefix.toString().trim()));
					}else{
						list = dbDaoUtils.getRecordAll();
					}
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		private TextView tv_record_fill_title;
		private Button btn_record_fill_del;
	}// end ViewHolder class
	
	@Override
	public Filter getFilter() {
		// Created once on first request and reused for every later filtering pass.
		if(filter == null){
			filter = new ArrayFilter();
		}
		return filter;
	}
	//获取过滤的数据，根据用户的输入前缀
	private class ArrayFilter extends Filter{
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// This runs on the filter's thread, so the rows are loaded into a local list; the
			// shown list changes only in publishResults, on the UI thread.
			ArrayList<RecordBeans> values;
			// Empty or single-space input means the box was cleared, so all records are loaded.
			if(prefix.equals(" ") || prefix == null || prefix.equals("")){ //当没有输入内容时，其实说明框已空，进行全部数据获取
				values = dbDaoUtils.getRecordAll();
			}else{//当prefix不为空时，说明有字符，进行模糊查询
				values = dbDaoUtils.getRecordByTitle(GetArrLike.getArrLike(prefix.toString().trim()));
			}
			results.values = values; //数据存入
			results.count = values.size(); //数量存入
			return results;
		}
		@Override
		//发布结果，即过滤后的数据
		protected void publishResults(CharSequence constraint,FilterResults results) {
			// Runs on the UI thread, so replacing list here cannot race with getView.
			list = (ArrayList<RecordBeans>)results.values;
			if (results.count > 0) {
				// Example: with skip false, tapping "Spring" sets the box to "Spring" and
				// filtering returns one row "Spring"; list becomes null, getCount gives 0 and no
				// dropdown appears.
				if(results.count == 1 && list.get(0).strTitle.equals(strGetTitle)){
					list = null;
				}
				notifyDataSetChanged();
			} else {
				// With no matches, list now holds the empty query result from performFiltering.
				notifyDataSetInvalidated();
			}
		}
	}
}//end RecordAdapter class
