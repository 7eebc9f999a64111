/*
 * Lists the signed-in doctor's in-site messages, fetched from the server by doctor id. onCreate
 * injects the views and calls initListView, which binds an adapter to the shared list field and
 * starts the request. The callback replaces that list's contents and notifies the adapter, with a
 * loading dialog covering the request. Once the screen has been paused, each later onResume runs
 * initListView again, so coming back from another screen rebuilds the adapter and refetches the
 * messages.
 */
package com.zalnetix.doctor.activity.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.adapter.MessageListAdapter;
import com.zalnetix.doctor.entity.MessageBean;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.SharedPreferencesUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends BaseActivity {

	@ViewInject(R.id.messageListBar) private MyTitleBar titleBar;
	@ViewInject(R.id.messageList) private ListView mListView;
	private Context mContext;
	private List<MessageBean> list = new ArrayList<MessageBean>();
	private MessageListAdapter adapter;
	private String doctor_id;
	private boolean isok = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isok = SharedPreferencesUtil.getBoolean(MessageListActivity.this,
				"msgisok", false);
		setContentView(R.layout.activity_message_list);
		ViewUtils.inject(this);
		mContext = this;
		doctor_id = WdfApplication.getDoctorId();
		initViews();
	}

	private void initViews() {
		titleBar.setTitle("站内消息");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		initListView();

	}
	/**
	 * The adapter wraps the same list instance the callback fills, so the list is changed in place
	 * and never reassigned.
	 */
	private void initListView() {
		adapter = new MessageListAdapter(mContext, list);
		mListView.setAdapter(adapter);
		getMsgListData();
	}

	private void getMsgListData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("doctor_id", doctor_id);
		mDataInterface.getMsgList(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// Only result code 1 counts as success; any other code shows a debug toast and
				// leaves the current rows as they are.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response response = JSON
							.parseObject(t.toString(), Response.class);
					// The info field may be null or the Boolean false; either case is reported as
					// no data instead of being parsed.
					if (response.getInfo() != null && !response.getInfo().equals(false)) {
					List<MessageBean> data = JSON.parseArray(response.getInfo()
							.toString(), MessageBean.class);
					if (data != null && data.size() > 0) {
						// Clear followed by addAll keeps the adapter's list reference, so a
						// refetch on resume replaces the rows rather than appending to them.
						list.clear();
						list.addAll(data);
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.debug(mContext, "没有文章列表数据");
					}
					}else {
						ToastUtil.debug(mContext, "暂无数据");
					}
				} else {
					ToastUtil.debug(mContext, "数据获取出错");
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}	
	@Override
	public void onBackPressed() {
			finish();
	}

	/**
	 * This stays 0 until the first onPause, so the first onResume after onCreate does not fetch a
	 * second time.
	 */
	int pausedFlag = 0;

	@Override
	protected void onPause() {
		super.onPause();
		pausedFlag = 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pausedFlag == 1){
			initListView();
		}
	}
}
