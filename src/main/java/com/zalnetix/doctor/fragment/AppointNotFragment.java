/*
 * Shows the doctor's appointments requested with type 2 in a pull-to-refresh list, fetched num
 * rows per page. After the view is created, onActivityCreated injects the annotated views,
 * resolves the doctor ID and calls initViews. initViews attaches a footer that loads the next
 * page, binds the adapter to the shared list, enables pull-down refresh and row clicks, then loads
 * page 1. All loading goes through initDatas, whose callback clears the list for page 1 and
 * appends rows for later pages, and toggles the empty hint and footer. The page field records how
 * far the user has paged, and onResume and onRefresh rely on it.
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
import com.zalnetix.doctor.adapter.NotHandlePlusAdapter;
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
 * 待处理的预约列表
 *
 */
public class AppointNotFragment extends Fragment implements OnRefreshListener<ListView> {
	private Context mContext;
	private DataInterface mDataInterface;
	private String doctorID;// 医生id
	/**
	 * Total row count from the last successful response. It is compared with page*num to decide
	 * whether the footer can fetch more rows.
	 */
	private int all_num;
	@ViewInject(R.id.notHandlePlusList)
	private PullToRefreshListView mPullToRefreshListView;
	@ViewInject(R.id.noConsultHint)
	private LinearLayout noConsultHint;
	private NotHandlePlusAdapter adapter;

	/**
	 * Backing rows of the adapter, changed in place by initDatas and followed by
	 * notifyDataSetChanged.
	 */
	private List<AppointListBean> list = new ArrayList<>();

	/**
	 * Last page fetched, 1-based. Footer clicks raise it and pull-down refresh sets it back to 1.
	 */
	private int page = 1;
	private int num = 10;
    private int count=0;
	/**
	 * Created in onStart and dismissed in onSuccess of the same request, so onSuccess assumes
	 * onStart came first.
	 */
	private LoadingDialog mLoadingDialog;
    private View footer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wait_handle,container, false);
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

	private void initViews() {
		ListView mListView = mPullToRefreshListView.getRefreshableView();
//        footer
        footer=LayoutInflater.from(mContext).inflate(R.layout.list_footer_view, null);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with all_num 12 and num 10, the first click asks for page 2 because
                // 10 < 12. The next click sees 20 is not below 12 and only shows the "all loaded"
                // toast. page is incremented before the request is made.
                if(page*num<all_num){
                    initDatas(++page,num,null);
                }else{
                    ToastUtil.show(mContext,"已全部加载完毕");
                }
            }
        });
        mListView.addFooterView(footer,null,true);

//        数据
		adapter = new NotHandlePlusAdapter(mContext, list);
		mListView.setAdapter(adapter);

        // 下拉刷新
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		mPullToRefreshListView.setOnRefreshListener(this);

        //数据初始化
		initDatas(page, num,null);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, AppointDetailActivity.class);
				// Subtracting one from the position maps the first row to list index 0. This list
				// always opens the detail screen with type 0 and sends no order time.
				intent.putExtra("id", list.get(position-1).getId());
				intent.putExtra("type", 0);
				startActivity(intent);

			}
		});
	}

	/**
	 * Fetches one page with type 2 and updates list, hint and footer from the answer. Inside the
	 * callback, page is the parameter rather than the field, so page == 1 reflects the request
	 * that was made even if the field changed meanwhile. Pull-down refresh supplies refreshView,
	 * which is completed on success, error code and failure alike.
	 */
	private void initDatas(int page, int num, final PullToRefreshBase<ListView> refreshView) {
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("doctor_id", doctorID);
		paramsMap.put("page", String.valueOf(page));
		paramsMap.put("num", String.valueOf(num));
		paramsMap.put("type", String.valueOf(2));
		mDataInterface.appointList(paramsMap, new OnResponseListener() {
			@Override
			public void onStart() {
                Builder builder = new Builder(mContext);
                mLoadingDialog = builder.create();
			}

			@Override
			public void onSuccess(Object t) {
                mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				// Any result code other than 1 leaves the rows as they were, shows the hint, hides
				// the footer and shows an error toast.
				if(result==1){
					Response response = JSON.parseObject(t.toString(), Response.class);
					// Updated first, so the footer check uses the newest total even when no rows
					// are returned.
					all_num = response.getAll_num();
					// Empty info text means nothing is pending, so the rows are cleared regardless
					// of the requested page.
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
                            // not repeat them. Any later page is appended.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(data);
                            adapter.notifyDataSetChanged();
                            if(refreshView != null){
                                ToastUtil.show(mContext,"刷新完成！");
                            }
                        }else{
                            // A parsed array with no elements hides the footer but keeps the rows
                            // shown so far.
                            noConsultHint.setVisibility(View.VISIBLE);
                            footer.setVisibility(View.GONE);
                        }
					}
				}else{
					noConsultHint.setVisibility(View.VISIBLE);
					footer.setVisibility(View.GONE);
                    ToastUtil.show(mContext,"数据获取出错");
				}
				// Stops the pull-to-refresh indicator for every result code.
				if(refreshView != null){
					refreshView.onRefreshComplete();
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				// A failed request keeps the rows but hides the footer until some later success
				// shows it.
				footer.setVisibility(View.GONE);
                ToastUtil.show(mContext, errorMsg);
                if(refreshView != null){
                    refreshView.onRefreshComplete();
                }
			}
		});
	}

	/**
	 * The page field is not reset here. After two pages were loaded, one request of 20 rows
	 * replaces the list, and the next footer click asks for page 3.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the rows of every page loaded so far as one page 1, which replaces the list.
		initDatas(1, page*num,null);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        //下拉刷新
        if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
            // Resetting page here makes the next footer click fetch page 2.
            page = 1;
            initDatas(page, num,refreshView);
        }
	}

}
