/*
 * Feeds a looping image strip of three ad pictures and opens the matching article category when
 * one is tapped. A huge item count makes the strip seem endless, while each position maps onto the
 * three images by modulo. Each tap starts ContentActivity with a title and href; ContentActivity
 * builds its cache key from that title.
 */
package com.valnorix.flydoumeiwen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

@SuppressLint("InflateParams")
public class ImageAdapter extends BaseAdapter {
	/**
	 * Only three images; every position is taken modulo this length, so adding a drawable also
	 * needs a matching branch in the click listener.
	 */
	private static final int[] ids = { R.drawable.image_ad_one,
			R.drawable.image_ad_two, R.drawable.image_ad_three };

	private Context mContext;
	private LayoutInflater mInflater;

	public ImageAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// 返回极大值以实现无限循环滚动
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled views are reused, so the image and the listener are set again on every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item, null);
		}
		((ImageView) convertView.findViewById(R.id.imgView))
				.setImageResource(ids[position % ids.length]);
		// Captures this call's position, so a recycled view always opens the category for the
		// image it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// e.g. position 7 gives 7 % 3 = 1, the second image, which opens 爱情文章; changing
				// this title changes the "C" + title cache key that ContentActivity reads.
				if (position % ids.length == 0) {
					Intent intent = new Intent(mContext, ContentActivity.class);
					intent.putExtra("title", "校园文章");
					intent.putExtra("href",
							"http://www.duwenzhang.com/wenzhang/xiaoyuanwenzhang");
					intent.putExtra("num", 8);
					mContext.startActivity(intent);
					System.gc();
				} else if (position % ids.length == 1) {
					Intent intent = new Intent(mContext, ContentActivity.class);
					intent.putExtra("title", "爱情文章");
					intent.putExtra("href",
							"http://www.duwenzhang.com/wenzhang/aiqingwenzhang");
					intent.putExtra("num", 1);
					mContext.startActivity(intent);
					System.gc();
				} else if (position % ids.length == 2) {
					Intent intent = new Intent(mContext, ContentActivity.class);
					intent.putExtra("title", "人生哲理");
					intent.putExtra("href",
							"http://www.duwenzhang.com/wenzhang/renshengzheli");
					intent.putExtra("num", 6);
					mContext.startActivity(intent);
					System.gc();
				}
				System.gc();
			}
		});
		return convertView;
	}
}
