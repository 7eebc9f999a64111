/*
 * A static screen telling the user that something awaits review; it loads no data. The title-bar
 * back button, the close_btn and the system back key all just finish the activity.
 */
package com.zalnetix.doctor.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class WaitReplyActivity extends BaseActivity {

	@ViewInject(R.id.waitReplyTitleBar) private MyTitleBar titleBar;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_reply);
		ViewUtils.inject(this);
		mContext = this;
		initViews();
	}
	
	private void initViews() {
		
		titleBar.setTitle("等待审核");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}

	/**
	 * Wired up by ViewUtils.inject in onCreate, not by a listener set in code.
	 */
	@OnClick(R.id.close_btn)
	private void close(View v){
		finish();
	}
	
	@Override
    public void onBackPressed() {
		finish();
    }
}
