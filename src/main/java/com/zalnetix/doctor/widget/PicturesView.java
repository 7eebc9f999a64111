/*
 * Shows picture paths in a grid, first collapsed to three items with an expand control, then
 * expanded to all items with a collapse control. initPictures must run first, because it creates
 * pics and the adapter. extend and close are bound by xUtils to the two controls; they add items
 * to pics or cut it back to three, then refresh the adapter, which holds that same list.
 */
package com.zalnetix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.adapter.GridPictrueAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class PicturesView extends LinearLayout{

	@ViewInject(R.id.pictures_gv)
	private NoScrollGridView pictures_gv;
	@ViewInject(R.id.pictures_extend)
	private LinearLayout pictures_extend;
	@ViewInject(R.id.pictures_close)
	private LinearLayout pictures_close;
	private GridPictrueAdapter adapter;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts empty, so the size checks in extend and close hold before any pictures are set.
	 */
	private List<String> data = new ArrayList<String>();
	/**
	 * The items currently shown; it is the same list as data when there are three paths or fewer.
	 */
	private List<String> pics;
	
	public PicturesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public PicturesView(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.pictures_view_layout, this);
		ViewUtils.inject(this, view);
	}
	
	public void initPictures(List<String> list){
		// A null or empty list leaves the grid and the controls unchanged.
		if(list!=null&&list.size()>0){
			data = list;
			// With 5 paths, pics holds the first 3, and extend later adds the 4th and 5th.
			if(data.size()>3){
				pics = new ArrayList<String>();
				for(int i=0;i<3;i++){
					pics.add(data.get(i));
				}
			}else{
				pics = data;
			}
			adapter = new GridPictrueAdapter(mContext, pics);
			pictures_gv.setAdapter(adapter);
			pictures_extend.setVisibility(VISIBLE);
			pictures_close.setVisibility(GONE);
		}
	}
	/**
	 * Bound to the expand control during ViewUtils.inject in initViews.
	 */
	@OnClick(R.id.pictures_extend)
	private void extend(View v){
		if(data.size()>3){
			for(int i=3;i<data.size();i++){
				pics.add(data.get(i));
			}
			adapter.notifyDataSetChanged();
		}
		pictures_extend.setVisibility(GONE);
		pictures_close.setVisibility(VISIBLE);
		
	}
	
	@OnClick(R.id.pictures_close)
	private void close(View v){
		if(data.size()>3){
			// pics is cleared and refilled in place rather than replaced, because the adapter
			// holds this list.
			pics.clear();
			for(int i=0;i<3;i++){
				pics.add(data.get(i));
			}
		}
		adapter.notifyDataSetChanged();
		pictures_extend.setVisibility(VISIBLE);
		pictures_close.setVisibility(GONE);
	}
}
