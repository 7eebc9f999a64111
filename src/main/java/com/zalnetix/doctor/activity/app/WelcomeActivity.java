/*
 * Launch screen that asks the server for the latest Android version, offers an update when it
 * differs, and then routes to the main or login screen. The request goes out even with no network;
 * the toast is only a warning. Every path except the update button reaches end(), which waits 1.5
 * s, chooses a destination by login state and finishes. JPush is told about resume and pause so it
 * can follow this activity's lifecycle.
 */
package com.zalnetix.doctor.activity.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.constants.Config;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.entity.VersionBean;
import com.zalnetix.doctor.network.DataInterface;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.NetworkUtils;
import com.zalnetix.doctor.util.PhoneUtil;
import com.zalnetix.doctor.util.StatusBarUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends Activity {

	private Context mContext;
	private String version;
	/**
	 * Set from Config but not used by the version request.
	 */
	private String hid;
	private DataInterface mDataInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		StatusBarUtil.setStatusBarResource(this, R.color.full_transparent);
		mDataInterface = DataInterface.getInstance();
		mContext = this;
		version = PhoneUtil.getVersion(mContext);
		hid = Config.HOSPITAL_ID;

		// The request below is still made; with no connection it is expected to end in onFailed,
		// which continues the startup.
		boolean hasNetwork = NetworkUtils.instance().isNetworkConnected();
		if (!hasNetwork) {
			ToastUtil.show(mContext, "无网络链接");
		}

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("system", "android");
		// The query is fixed to platform "android" and type "1"; the reply's version is compared
		// against the installed one.
		paramsMap.put("type", "1");
		mDataInterface.getVersion(paramsMap, new OnResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object t) {
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					final Response response = JSON.parseObject(t.toString(),
							Response.class);
					// A success reply with no info is treated as nothing to update.
					if (response.getInfo() == null) {
						WelcomeActivity.this.end();
					} else {
						final VersionBean bean = JSON.parseObject(response
								.getInfo().toString(), VersionBean.class);
						// Exact string equality: installed "1.0" against server "1.0" continues,
						// while "1.0" against "1.1", or even "1.1" against "1.1.0", shows the
						// update dialog.
						if (bean.getVersion().equals(version)) {
							WelcomeActivity.this.end();
						} else {
							CustomDialog.Builder builder = new CustomDialog.Builder(
									WelcomeActivity.this.mContext);
							builder.setTitle("温馨提示");
							builder.setMessage("您当前版本过低，点击更新将从" + version
									+ "升级至" + bean.getVersion());
							builder.setPositiveButton("更新",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											// Opens the download URL with ACTION_VIEW and
											// dismisses the dialog; dismissing does not fire the
											// cancel listener, so this path does not call end()
											// and the app stays here.
											Intent intent = new Intent(
													Intent.ACTION_VIEW);
											intent.setData(Uri.parse(bean
													.getUrl()));
											WelcomeActivity.this
													.startActivity(intent);
										}
									});
							CustomDialog dialog = builder.create();
							// Cancelling the dialog, for example with back, is the only way past
							// the update prompt into the app.
							dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									WelcomeActivity.this.end();
								}
							});
							dialog.show();
						}
					}
				} else {
					// Any non-1 result code also continues without an update check.
					WelcomeActivity.this.end();
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				WelcomeActivity.this.end();
			}
		});
	}

	private void end() {
		// The 1500 ms delay keeps the welcome layout visible before routing; login state is read
		// when the delay ends, not when end() is called.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (WdfApplication.hasLogin()) {
					Intent intent = new Intent(mContext, MainActivity.class);
					WelcomeActivity.this.startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, LoginActivity.class);
					WelcomeActivity.this.startActivity(intent);
				}
				// Finishing removes the launch screen, so back from the next screen does not
				// return here.
				WelcomeActivity.this.finish();
			}
		}, 1500);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause below; JPush expects both calls on every activity it tracks.
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}
}
