/*
 * Lists the doctor's consultations fetched with type 1 in a pull-to-refresh list, num rows per
 * page. onActivityCreated injects the annotated views, resolves the doctor ID and calls intiViews.
 * intiViews adds a footer for the next page, binds the adapter to consultList, sets up row clicks
 * and pull-down refresh, and then loads page 1. getConsultData performs each request, and its
 * callback replaces consultList for page 1 or appends for later pages, toggling the empty hint and
 * footer. The page field counts the pages loaded, and onResume and onRefresh reload from page 1
 * based on it.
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
import com.zalnetix.doctor.activity.patient.ConsultDetailActivity;
import com.zalnetix.doctor.adapter.HasAnswerConsultAdapter;
import com.zalnetix.doctor.bean.ConsultBean;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.DataInterface;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已回复
 */
public class ConsultHasFragment extends Fragment implements OnRefreshListener<ListView> {
	private Context mContext;
	private DataInterface mDataInterface;
	private String doctorId;
	/**
	 * Last page loaded, 1-based. The footer increments it and pull-down refresh resets it.
	 */
	private int page = 1;
	private int num = 10;
    /**
     * Total row count from the last successful response, checked by the footer against page*num.
     */
    private int all_num;
	@ViewInject(R.id.hasAnswerConsultList)
	private PullToRefreshListView mPullToRefreshListView;
	private HasAnswerConsultAdapter adapter;
	/**
	 * Rows behind the adapter, changed in place by getConsultData and followed by
	 * notifyDataSetChanged.
	 */
	private List<ConsultBean> consultList = new ArrayList<>();
	@ViewInject(R.id.noConsultHint)
	private LinearLayout noConsultHint;
    private View footer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_answered, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this, getView());
		mContext = getActivity();
		mDataInterface = DataInterface.getInstance();
		doctorId = WdfApplication.getDoctorId();

		intiViews();

	}

    private void intiViews() {
        ListView mListView = mPullToRefreshListView.getRefreshableView();

//        footer
        footer=LayoutInflater.from(mContext).inflate(R.layout.list_footer_view, null);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With num 10 and all_num 10, the first click finds 10 not below 10 and only shows
                // the "all loaded" toast. With all_num 11 it requests page 2 instead. The field is
                // incremented before the request goes out.
                if(page*num<all_num){
                    getConsultData(++page,num,null);
                }else{
                    ToastUtil.show(mContext,"已全部加载完毕");
                }
            }
        });
        mListView.addFooterView(footer,null,true);

//        数据
        adapter = new HasAnswerConsultAdapter(mContext, consultList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(mContext, ConsultDetailActivity.class);
                // The position is shifted down by one, so the first row reads consultList element
                // 0. Only the id is sent to the detail screen.
                intent.putExtra("id", consultList.get(position - 1).getId());
                startActivity(intent);

            }
        });

        // 下拉刷新
        mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        mPullToRefreshListView.setOnRefreshListener(this);

        // The initial request passes no refresh view, so neither the toast nor onRefreshComplete
        // runs for it.
        getConsultData(page,num,null);

    }

	/**
	 * Requests one page of consultations through consultPatient and applies the result to
	 * consultList, the hint and the footer. The page parameter shadows the field, so the
	 * callback's page == 1 test uses the requested page. refreshView is passed only by pull-down
	 * refresh and is completed on every outcome.
	 */
	private void getConsultData(int page, int num, final PullToRefreshBase<ListView> refreshView) {
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("doctor_id", doctorId);
		paramsMap.put("page", String.valueOf(page));
		paramsMap.put("num", String.valueOf(num));
		paramsMap.put("type", String.valueOf(1));
		mDataInterface.consultPatient(paramsMap, new OnResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object t) {

				int result = JsonUtil.getResultCode(t.toString());
				// A result code other than 1 shows the hint and hides the footer without a toast,
				// leaving consultList unchanged.
				if(result == 1){
					Response response = JSON.parseObject(t.toString(),Response.class);
                    // Saved before the info check, so the footer compares against the newest total
                    // even when no rows arrive.
                    all_num=response.getAll_num();
					// Empty info text means there are no consultations, so the rows are cleared
					// whatever page was asked for.
					if(response.getInfo().toString().equals("")){
						noConsultHint.setVisibility(View.VISIBLE);
						footer.setVisibility(View.GONE);
						consultList.clear();
						adapter.notifyDataSetChanged();
					}else {
						List<ConsultBean> data = JSON.parseArray(response.getInfo().toString(),ConsultBean.class);
						if (data != null&&data.size()>0) {
							noConsultHint.setVisibility(View.GONE);
							footer.setVisibility(View.VISIBLE);
							// Page 1 replaces the rows, so refreshes and onResume reloads do not
							// duplicate them. Later pages append.
							if(page == 1)
								consultList.clear();
							consultList.addAll(data);
							adapter.notifyDataSetChanged();
							if(refreshView!=null){
                                ToastUtil.show(mContext,"刷新完成！");
							}
						}else{
							// An empty parsed array hides the footer and keeps the existing rows.
							noConsultHint.setVisibility(View.VISIBLE);
							footer.setVisibility(View.GONE);
						}
					}
				}else{
                    noConsultHint.setVisibility(View.VISIBLE);
                    footer.setVisibility(View.GONE);
				}

				if(refreshView!=null){
					refreshView.onRefreshComplete();
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
                // A failed request keeps the rows but hides the footer until a later success shows
                // it again.
                footer.setVisibility(View.GONE);
				ToastUtil.show(mContext,errorMsg);
				if(refreshView!=null){
					refreshView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * The page field is not changed. After three pages, one request of 30 rows replaces the list,
	 * and the next footer click asks for page 4.
	 */
	@Override
	public void onResume() {
		super.onResume();
        // Fetches the rows of every page loaded so far as one page 1, so the list is replaced.
        getConsultData(1,page*num,null);

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        //下拉刷新
        if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
            // Resetting page here makes the footer's next request page 2 after the refresh.
            page = 1;
            getConsultData(page, num,refreshView);
        }
	}
}
