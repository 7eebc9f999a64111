/*
 * Shows the doctor's appointments requested with type 1 in a pull-to-refresh list, loaded num rows
 * at a time. onActivityCreated injects the annotated views, reads the doctor ID and calls
 * initViews. initViews sets up a "load more" footer, the adapter, pull-down refresh and row
 * clicks, then requests page 1. Every request goes through initDatas, whose callback replaces the
 * shared list for page 1 or appends to it for later pages, and updates the empty hint and footer.
 * The page field counts the pages shown, and onResume and onRefresh use it to reload from the top.
 */
package com.zalnetix.doctor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.patient.AppointDetailActivity;
import com.zalnetix.doctor.adapter.HasHandlePlusAdapter;
import com.zalnetix.doctor.entity.AppointListBean;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.DataInterface;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.LoadingDialog;
import com.zalnetix.doctor.widget.LoadingDialog.Builder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已处理的预约列表
 *
 */
public class AppointHasFragment extends Fragment implements OnRefreshListener<ListView> {
	private Context mContext;
	private DataInterface mDataInterface;
	private String doctorID;// 医生id
	/**
	 * Total number of rows reported by the last successful response. The footer compares it with
	 * page*num to decide whether another page exists.
	 */
	private int all_num;
	@ViewInject(R.id.hasHandlePlusList)
	private PullToRefreshListView mPullToRefreshListView;
	@ViewInject(R.id.noConsultHint)
	private LinearLayout noConsultHint;

	/**
	 * Number of the last page loaded, starting at 1. The footer advances it and pull-down refresh
	 * resets it.
	 */
	private int page = 1;
	private int num = 10;
	int count = 0;
	public HasHandlePlusAdapter adapter;
	/**
	 * Rows shown by the list view. The adapter is built over this list, and initDatas changes it
	 * in place and then calls notifyDataSetChanged.
	 */
	private List<AppointListBean> list = new ArrayList<AppointListBean>();
	/**
	 * Created in a request's onStart and dismissed in its onSuccess, so onSuccess depends on
	 * onStart having run for the same request.
	 */
	private LoadingDialog mLoadingDialog;
    private View footer;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_handled,container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this, getView());
		mContext = getActivity();

		mDataInterface = DataInterface.getInstance();
		doctorID = WdfApplication.getDoctorId();

		initViews();
	}

	public void initViews() {
		ListView mListView = mPullToRefreshListView.getRefreshableView();

		// Inflated without a parent because it is attached below as a list footer, not placed into
		// a layout.
		footer=LayoutInflater.from(mContext).inflate(R.layout.list_footer_view, null);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With num 10 and all_num 25, clicks request page 2 (10 < 25) and then page 3 (20
				// < 25). A further click finds 30 not below 25 and only shows the "all loaded"
				// toast. The prefix increment stores the new page number before the request is
				// sent.
				if(page*num<all_num){
					initDatas(++page,num,null);
				}else{
				    ToastUtil.show(mContext,"已全部加载完毕");
				}

			}
		});
		mListView.addFooterView(footer,null,true);
		adapter = new HasHandlePlusAdapter(mContext, list);
		mListView.setAdapter(adapter);
		// Only pulling down from the top is enabled, which is the one mode onRefresh acts on.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("下拉刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开以刷新");
		mPullToRefreshListView.setOnRefreshListener(this);
		// The first load passes no refresh view, so it shows no "refresh done" toast and makes no
		// onRefreshComplete call.
		initDatas(page, num,null);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is shifted down by one before indexing list, so the row at position
				// 1 is list element 0.
				AppointListBean bean = list.get(position - 1);
				int type;
				// Order statuses 1, 2 and 3 are passed on unchanged as the detail screen's type,
				// and any other status becomes 0.
				if (bean.getOrder_status() == 3) {
					type = 3;
				} else if (bean.getOrder_status() == 2) {
					type = 2;
				} else if (bean.getOrder_status() == 1) {
					type = 1;
				} else {
					type = 0;
				}
				Intent intent = new Intent(mContext,AppointDetailActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("id", bean.getId());
				intent.putExtra("Order_time", bean.getOrder_time());
				startActivity(intent);
			}
		});
	}

	/**
	 * Requests one page of appointments and applies the answer to list, the empty hint and the
	 * footer. The page parameter shadows the field, so the callback's page == 1 test sees the page
	 * that was requested. refreshView is non-null only for pull-down refresh, and it is completed
	 * on every outcome.
	 */
	public void initDatas(int page, int num, final PullToRefreshBase<ListView> refreshView) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("doctor_id", doctorID);
		paramsMap.put("page", String.valueOf(page));
		paramsMap.put("num", String.valueOf(num));
		paramsMap.put("type", String.valueOf(1));
		mDataInterface.appointList(paramsMap, new OnResponseListener() {
			@Override
			public void onStart() {
				Builder builder = new LoadingDialog.Builder(mContext);
				mLoadingDialog = builder.create();
		}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
                // Only result code 1 is parsed further. Any other code shows the hint, hides the
                // footer and shows an error toast, and leaves list unchanged.
                int result = JsonUtil.getResultCode(t.toString());
				if(result==1){
					Response response = JSON.parseObject(t.toString(), Response.class);
					// Stored before the info check, so the footer uses the latest total even when
					// no rows come back.
					all_num = response.getAll_num();
					// Info whose text is empty means there are no rows, so the list is cleared
					// whatever page was requested.
					if (response.getInfo().toString().equals("")) {
						noConsultHint.setVisibility(View.VISIBLE);
						footer.setVisibility(View.GONE);
						list.clear();
						adapter.notifyDataSetChanged();
					} else {
						List<AppointListBean> data = JSON.parseArray(response.getInfo().toString(), AppointListBean.class);
						if (data != null&&data.size()>0) {
							noConsultHint.setVisibility(View.GONE);
							footer.setVisibility(View.VISIBLE);
							// Page 1 replaces the rows, so a refresh or an onResume reload does
							// not duplicate them. Later pages append.
							if (page == 1) {
								list.clear();
							}
							list.addAll(data);
							adapter.notifyDataSetChanged();
							if(refreshView != null){
							    ToastUtil.show(mContext,"刷新完成！");
							}
						}else{
							// A parsed but empty array hides the footer and keeps the rows already
							// shown.
							noConsultHint.setVisibility(View.VISIBLE);
							footer.setVisibility(View.GONE);
						}
					}
				}else{
					noConsultHint.setVisibility(View.VISIBLE);
					footer.setVisibility(View.GONE);
                    ToastUtil.show(mContext,"数据获取出错");
				}

				// Ends the pull-to-refresh animation whatever the result code was.
				if(refreshView!=null){
					refreshView.onRefreshComplete();
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				// On failure the rows stay, but the footer is hidden until a later successful
				// response shows it again.
				footer.setVisibility(View.GONE);
				ToastUtil.show(mContext, errorMsg);
				if(refreshView!=null){
					refreshView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * The page field is left unchanged here. After three pages were loaded, the reload asks for 30
	 * rows as page 1, and the next footer click asks for page 4 of 10 rows.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Re-requests every row loaded so far as one page 1, so the response replaces the list
		// instead of appending the current page again.
		initDatas(1, page*num,null);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		//下拉刷新
		if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
			// Resetting page here makes the footer's next request page 2 after a refresh.
			page = 1;
			initDatas(page, num,refreshView);
		}
	}


}
