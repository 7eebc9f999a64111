/*
 * Shows a titled screen whose web view loads a bundled HTML page from the app assets. Both the
 * title bar's back button and the system back key finish the activity.
 */
package com.zalnetix.doctor.activity.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AboutUsActivity extends BaseActivity {
	@ViewInject(value=R.id.aboutUsTitleBar)
	private MyTitleBar aboutUsTitleBar;
	@ViewInject(value=R.id.about_us_webView)
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// Injection must follow setContentView so the annotated fields resolve to views in this
		// layout.
		ViewUtils.inject(this);
		aboutUsTitleBar.setTitle("关于我们");
		aboutUsTitleBar.setLeftBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		webView.loadUrl("file:///android_asset/about_us.html");
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
