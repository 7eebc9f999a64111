/*
 * Shows the service terms. On creation it requests them from the server, and a result code of 1
 * lets the returned info, rendered as HTML, fill the text view. The loading dialog inherited from
 * BaseActivity is shown on start and dismissed on success or failure.
 */
package com.zalnetix.doctor.activity.app;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class ServiceTermsActivity extends BaseActivity {

	@ViewInject(R.id.serviceTermsBar)
	private MyTitleBar titleBar;

	@ViewInject(R.id.service_tv)
	private TextView service_tv;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_terms);
		ViewUtils.inject(this);
		mContext = this;
		initViews();
	}

	private void initViews() {
		titleBar.setTitle("服务条款");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("", null);
		// The request starts from initViews, so it runs once each time the activity is created.
		mDataInterface.ServiceTerms(paramsMap, new OnResponseListener() {
			private Response response;

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// Any other result code leaves service_tv as it was, with no message.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					response = JSON.parseObject(t.toString(), Response.class);
					// Html.fromHtml turns the tags in the info text into styled spans instead of
					// showing them literally.
					service_tv.setText(Html.fromHtml(response.getInfo()
							.toString()));
				}
			}

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				// Network failures show the message supplied by the listener.
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
