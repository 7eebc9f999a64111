/*
 * Feeds a grid of pictures from a list of relative image paths, with one ImageView per cell and
 * cells recycled through a ViewHolder stored as the view's tag. Each non-empty path is loaded
 * asynchronously by the shared ImageLoader with API.getMainName() prepended. Tapping a thumbnail
 * opens BigPictureActivity with a full-size path derived from the thumbnail path. Empty paths give
 * a blank cell that does not react to taps.
 */
package com.zalnetix.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.patient.BigPictureActivity;
import com.zalnetix.doctor.constants.API;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridPictrueAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> pics;
	
	public GridPictrueAdapter(Context context,List<String> data){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		pics = data;
	}
	
	@Override
	public int getCount() {
		// A null list is swapped for an empty one, so the grid reports zero cells instead of
		// failing.
		if(pics==null){
			pics = new ArrayList<String>();
		}
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.grid_pictrue_item, parent, false);
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final String picurl = pics.get(position);
		// Null and empty paths both take this branch: the image height falls back to wrap content
		// and the cell shows nothing.
		if(TextUtils.isEmpty(picurl) ||"".equals(picurl)){			
			AbsListView.LayoutParams linearParams =(AbsListView.LayoutParams) holder.myiv.getLayoutParams();
			linearParams.height = AbsListView.LayoutParams.WRAP_CONTENT;
			holder.myiv.setLayoutParams(linearParams);
			// A recycled cell drops the earlier picture and its click.
			ImageLoader.getInstance().cancelDisplayTask(holder.myiv);
			holder.myiv.setImageDrawable(null);
			holder.myiv.setOnClickListener(null);
		}else{
			 ImageLoader.getInstance().displayImage(API.getMainName()+picurl, holder.myiv);
			
			// Full-size image URL: directory part plus the file name after the last "_"
			final String st1 = picurl.substring(0, picurl.lastIndexOf("/")+1);
			// For "img/2/thumb_a.jpg", st1 is "img/2/" and st2 is "a.jpg", giving "img/2/a.jpg".
			// With no "_", lastIndexOf returns -1, so st2 is the whole path.
			final String st2 = picurl.substring(picurl.lastIndexOf("_")+1);
			holder.myiv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only paths containing "thumb" react to taps. The extra carries the path
					// without the API.getMainName() prefix.
					if(picurl.contains("thumb")){
						Intent intents =  new Intent(mContext,BigPictureActivity.class);
						intents.putExtra("url", st1+st2);
						mContext.startActivity(intents);
					}
				}
			});
		}
		return convertView;
	}

	class ViewHolder{
		@ViewInject(R.id.my_iv)
		private ImageView myiv;
		
	}
}
