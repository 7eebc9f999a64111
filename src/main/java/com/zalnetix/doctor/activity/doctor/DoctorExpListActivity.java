/*
 * Loads the entries that doctorShare returns for the current doctor into a pull-to-refresh list,
 * once, when the screen is created. onCreate binds the annotated views, and initViews sets up the
 * title bar, footer, adapter and pull labels before calling initDatas. The initDatas callback
 * parses a doubly nested response and refills the list the adapter shows. A pull-down gesture only
 * shows a toast and ends the refresh animation after two seconds.
 */
package com.zalnetix.doctor.activity.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.adapter.DoctorExpListAdapter;
import com.zalnetix.doctor.bean.DoctorShareBean;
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

/**
 * Suppresses the lint warning for inflating the footer layout with a null parent.
 */
@SuppressLint("InflateParams")
public class DoctorExpListActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener<ListView> {

    private static final String TAG = DoctorExpListActivity.class
            .getSimpleName();

    @ViewInject(R.id.doctorExpListBar)
    private MyTitleBar titleBar;

    @ViewInject(R.id.doctor_exp_list)
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Paging values for the request, sent as the strings "1" and "10" by initDatas.
     */
    private int page = 1;
    private int num = 10;

    private Context mContext;
    private DoctorExpListAdapter adapter;
    private View footer;

    /**
     * Entries parsed from the latest response; they are copied into list only when non-empty.
     */
    private List<DoctorShareBean> shareBean;
    /**
     * Backing data for the adapter, which is built over this same object, so updates clear and
     * refill it in place rather than reassigning it.
     */
    private List<DoctorShareBean> list = new ArrayList<DoctorShareBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_exp_list);
        // Must run after setContentView so the @ViewInject fields are bound before initViews reads
        // them.
        ViewUtils.inject(this);
        mContext = this;
        initViews();
    }

    private void initViews() {
        titleBar.setTitle("就医经验");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ListView mListView = mPullToRefreshListView.getRefreshableView();
        footer = LayoutInflater.from(mContext).inflate(R.layout.list_footer_view, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(mContext, "查看更多");
            }
        });
        // Added before setAdapter, as ListView needs on older platform versions; tapping the
        // footer only shows a toast.
        mListView.addFooterView(footer);

        adapter = new DoctorExpListAdapter(mContext, list);
        mListView.setAdapter(adapter);

        // Only pulling down from the top is enabled, and the (true, false) proxies change the
        // labels of that start-side layout only.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        mPullToRefreshListView.setOnRefreshListener(this);

        initDatas();
    }

    /**
     * Sends the doctor id with page and num through the inherited data interface; onStart shows
     * the inherited loading dialog, and both the success and failure paths dismiss it.
     */
    private void initDatas() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("doctor_id", WdfApplication.getDoctorId());
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("num", String.valueOf(num));
        mDataInterface.doctorShare(paramsMap, new OnResponseListener() {

            @Override
            public void onSuccess(Object t) {
                mLoadingDialog.dismiss();
                // A result code of 1 marks success; any other code only shows a debug toast and
                // leaves the list unchanged.
                if (JsonUtil.getResultCode(t.toString()) == 1) {
                    Response response = JSON.parseObject(t.toString(),
                            Response.class);
                    // An empty info string means there are no entries, and the rows already shown
                    // are kept.
                    if (response.getInfo().toString().equals("")) {
                        ToastUtil.debug(mContext, "暂无数据");
                    } else {
                        try {
                            // The outer info is itself a JSON object of the Response shape whose
                            // own info holds the entry array, so a body like
                            // {"info":{"info":[...]}} needs two object parses before parseArray.
                            Response responses = JSON.parseObject(response
                                            .getInfo().toString(),
                                    Response.class);
                            shareBean = JSON.parseArray(responses
                                            .getInfo().toString(),
                                    DoctorShareBean.class);
                            // A null or empty array leaves the previously shown entries in place
                            // instead of clearing them.
                            if (shareBean != null && shareBean.size() > 0) {
                                list.clear();
                                list.addAll(shareBean);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.debug(mContext, "没有文章列表数据");
                            }
                        } catch (Exception e) {
                            ToastUtil.debug(mContext, "数据转换出错");
                        }
                    }
                } else {
                    ToastUtil.debug(mContext, "数据请求失败");
                }
            }

            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onFailed(int resultCode, String errorMsg) {
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext, errorMsg);
            }
        });
    }

    /**
     * No data is requested here: for a pull from the start it shows a toast and posts
     * onRefreshComplete after 2000 ms so the spinner stops.
     */
    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            ToastUtil.show(mContext, "下拉刷新");
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.onRefreshComplete();
                }
            }, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
