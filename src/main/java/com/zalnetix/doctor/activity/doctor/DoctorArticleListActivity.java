/*
 * Lists the signed-in doctor's own articles and opens one in ArticleDetailActivity when it is
 * tapped. initViews starts the request and then binds an adapter to the articleList field. The
 * success callback refills that same list in place and notifies the adapter. Tapping a row sends
 * the row's id, domain and title as the aid, domain and title extras that ArticleDetailActivity
 * reads. No loading dialog is shown for this request.
 */
package com.zalnetix.doctor.activity.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.adapter.ArticleListAdapter;
import com.zalnetix.doctor.entity.ArticleListBean;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorArticleListActivity extends BaseActivity {

	@ViewInject(R.id.doctorDataBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.art_list)
	private ListView artList;
	private Context mConext;
	private String doctorId;
	private ArticleListAdapter adapter;
	private List<ArticleListBean> articleList = new ArrayList<ArticleListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_art);
		ViewUtils.inject(this);
		mConext = this;
		doctorId = WdfApplication.getDoctorId();
		initViews();

	}

	private void initViews() {
		titleBar.setTitle("我的文章");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initData();
		adapter = new ArticleListAdapter(mConext, articleList);
		artList.setAdapter(adapter);
		artList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String aid = articleList.get(position).getId();
				String domain = articleList.get(position).getDomain();
				String title = articleList.get(position).getTitle();
				Intent intent = new Intent(mConext,
						ArticleDetailActivity.class);
				// These extra keys must match the ones read in ArticleDetailActivity.initDatas.
				intent.putExtra("aid", aid);
				intent.putExtra("domain", domain);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("doctor_id", WdfApplication.getDoctorId());
		// Always requests page 1 with 10 items; nothing in this screen asks for later pages.
		paramsMap.put("page", "1");
		paramsMap.put("num", "10");

		mDataInterface.doctorArticle(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object t) {
				// Only result code 1 is handled as success; any other code shows a debug toast.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					// An empty info string means no articles, so it is checked before the string
					// is parsed as an array.
					if (response.getInfo().toString().equals("")) {
						ToastUtil.debug(mConext, "暂无数据");
					} else {
					List<ArticleListBean> data = JSON.parseArray(response
							.getInfo().toString(), ArticleListBean.class);
					// A null or empty parsed list leaves the current rows unchanged and shows no
					// message.
					if (data != null && data.size() > 0) {
						articleList.clear();
						articleList.addAll(data);
						adapter.notifyDataSetChanged();
					}
					}
				} else {
					ToastUtil.debug(mConext, "数据获取出错");
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				// Failures only show a debug toast, with no dialog to dismiss.
				ToastUtil.debug(mConext, errorMsg);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
