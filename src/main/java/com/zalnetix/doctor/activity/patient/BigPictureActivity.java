package com.zalnetix.doctor.activity.patient;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.constants.API;
import com.zalnetix.doctor.util.StatusBarUtil;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one image full screen, taken from the "url" extra.
 */
public class BigPictureActivity extends BaseActivity {
	@ViewInject(R.id.consultDetailBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.big_pic)
	private ImageView big_pic;
	
	private BigPictureActivity mContext;
	private String url;//图片路径
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarResource(this, R.color.black);
		setContentView(R.layout.activity_big_picture);
		
		ViewUtils.inject(this);
		mContext = this;
		url = getIntent().getStringExtra("url");
		initData();
		initViews();
	}

	private void initViews(){
		View backGroundView = titleBar.findViewById(R.id.my_backgroud);
		// Opaque black, to match the status bar colour set in onCreate.
		backGroundView.setBackgroundColor(Color.BLACK);
		titleBar.setTitle("图片详情");
		titleBar.setLeftBtnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	private void initData() {
		// The extra is a path added after the server base from API.getMainName(), not a full URL.
		ImageLoader.getInstance().displayImage(API.getMainName() + url, big_pic);
	}	
}
