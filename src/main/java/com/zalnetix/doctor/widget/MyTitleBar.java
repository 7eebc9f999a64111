/*
 * Title bar that inflates a layout holding a left image, a title, a right button and a right
 * image. It offers setters for their visibility, text, images and click listeners. Each setter
 * first checks its view for null, so a call does nothing when that view was not injected.
 */
package com.zalnetix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnetix.doctor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyTitleBar extends RelativeLayout {

	@ViewInject(R.id.titleBar_leftIv)
	private ImageView titleBar_leftIv;
	@ViewInject(R.id.titleBar_title)
	private TextView titleBar_title;
	@ViewInject(R.id.titleBar_rightBtn)
	private Button titleBar_rightBtn;
	/**
	 * Public, so callers can reach the right image directly as well as through the setters.
	 */
	@ViewInject(R.id.titleBar_rightIv)
	public ImageView titleBar_rightIv;

	public MyTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyTitleBar(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Attaching to this view adds the layout as children; ViewUtils.inject then fills the four
		// annotated fields that every setter depends on.
		View view = LayoutInflater.from(context).inflate(R.layout.title_bar_layout, this, true);

		ViewUtils.inject(MyTitleBar.this, view);
	}

	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE, as do the other visibility setters.
	 */
	public void setTitleVisibility(int visibility) {
		if (titleBar_title != null) {
			titleBar_title.setVisibility(visibility);
		}
	}
	
	public void setLeftBtnVisibility(int visibility) {
		if (titleBar_leftIv != null) {
			titleBar_leftIv.setVisibility(visibility);
		}
	}
	
	public void setRightIvVisibility(int visibility) {
		if (titleBar_rightIv != null) {
			titleBar_rightIv.setVisibility(visibility);
		}
	}
	
	public void setRightBtnVisibility(int visibility) {
		if (titleBar_rightBtn != null) {
			titleBar_rightBtn.setVisibility(visibility);
		}
	}

	public void setTitle(String text) {
		if (titleBar_title != null) {
			titleBar_title.setText(text);
		}
	}

	/**
	 * id is a string resource id, resolved by TextView.setText(int).
	 */
	public void setTitle(int id) {
		if (titleBar_title != null) {
			titleBar_title.setText(id);
		}
	}
	
	/**
	 * id is a drawable resource shown in the left image.
	 */
	public void setLeftBtnRes(int id){
		if(titleBar_leftIv != null){
			titleBar_leftIv.setImageResource(id);
		}
	}
	
	public void setRightIvRes(int id){
		if(titleBar_rightIv != null){
			titleBar_rightIv.setImageResource(id);
		}
	}
	
	public void setRightBtnTxt(String text){
		if(titleBar_rightBtn != null){
			titleBar_rightBtn.setText(text);
		}
	}
	
	/**
	 * Replaces any listener set earlier on the same view.
	 */
	public void setLeftBtnClickListener(OnClickListener onClickListener){
		if(titleBar_leftIv!=null){
			titleBar_leftIv.setOnClickListener(onClickListener);
		}
	}
	
	public void setRightIvClickListener(OnClickListener onClickListener){
		if(titleBar_rightIv!=null){
			titleBar_rightIv.setOnClickListener(onClickListener);
		}
	}
	
	public void setRightBtnClickListener(OnClickListener onClickListener){
		if(titleBar_rightBtn!=null){
			titleBar_rightBtn.setOnClickListener(onClickListener);
		}
	}
}
