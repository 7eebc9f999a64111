/*
 * Shows one in-site message whose title, time and HTML body arrive as Intent extras; it makes no
 * network call. onCreate inflates the layout, injects the annotated views, reads the extras and
 * then fills the views. The title-bar back button and the system back key both just finish the
 * screen.
 */
package com.zalnetix.doctor.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MessageDetailActivity extends BaseActivity{
	
	@ViewInject(R.id.messageDetailBar) private MyTitleBar titleBar;
	@ViewInject(R.id.message_title) private TextView msg_title;
	@ViewInject(R.id.message_content) private TextView msg_content; 
	@ViewInject(R.id.message_time) private TextView msg_time;
	private Context mContext;
	private String content;
	private String time;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		// Fills the @ViewInject fields; initViews would hit null views if this ran after it.
		ViewUtils.inject(this);
		mContext = this;
		initData();
		initViews();
	}
	
	private void initData() {
		Intent intent = getIntent();
		content = intent.getStringExtra("content");
		title = intent.getStringExtra("title");
		time = intent.getStringExtra("time");
	}

	private void initViews(){
		titleBar.setTitle("站内消息详情");
		
		// The body is HTML markup, so it is converted to styled text rather than shown raw.
		msg_content.setText(Html.fromHtml(content));
		msg_time.setText(time);
		msg_title.setText(title);
		
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
    public void onBackPressed() {
		finish();
    }
}
