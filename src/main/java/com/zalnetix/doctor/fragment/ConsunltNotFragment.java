/*
 * Loads a doctor's consultations of type 0 from the server one page at a time and shows them in a
 * pull-to-refresh list whose footer row fetches the next page. Every load goes through
 * getConsultData, which posts doctor_id, page, num and type to consultPatient. Its listener shows
 * a loading dialog unless a pull refresh is running, then fills consultList, the list the adapter
 * reads: page 1 replaces the rows and any other page appends to them. The fields page, num and
 * all_num are shared by the footer, the pull refresh and onResume to decide what to request next.
 * Tapping a row opens ConsultDetailActivity with that row's id.
 */
package com.zalnetix.doctor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.patient.ConsultDetailActivity;
import com.zalnetix.doctor.adapter.NotAnswerConsultAdapter;
import com.zalnetix.doctor.bean.ConsultBean;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.DataInterface;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as its own pull listener in initViews, so a pull from the top lands in onRefresh.
 */
public class ConsunltNotFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    @ViewInject(R.id.notAnswerConsultList)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.noConsultHint)
    private LinearLayout noConsultHint;

    /**
     * Tapped to request the next page; it is hidden whenever a load returns no rows or fails.
     */
    private View footer;

    private Context mContext;
    private LoadingDialog mLoadingDialog;
    private DataInterface mDataInterface;

    private String doctorId;
    /**
     * Total row count from the last successful reply; the footer compares page*num against it.
     */
    private int all_num;
    /**
     * The same list instance is handed to the adapter, so it is only cleared or appended in place,
     * each time followed by notifyDataSetChanged.
     */
    private List<ConsultBean> consultList = new ArrayList<>();
    /**
     * Highest page requested so far, counting from 1; num is the page size.
     */
    private int page = 1;
    private int num = 10;

    private NotAnswerConsultAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wait_answer, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the @ViewInject fields from the inflated layout, and every later step uses them,
        // so this runs first.
        ViewUtils.inject(this, getView());

        mContext = getActivity();

        mDataInterface = DataInterface.getInstance();

        doctorId = WdfApplication.getDoctorId();

        getConsultData(page, num, null);

        initViews();
    }

    private void initViews() {
        ListView mListView = mPullToRefreshListView.getRefreshableView();
        footer = LayoutInflater.from(mContext).inflate(R.layout.list_footer_view, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked example: page 2, num 10 and all_num 25 give 20 < 25, so page 3 is
                // requested; with all_num 20 only the toast shows. The field is incremented before
                // the request, whether or not that request succeeds.
                if (page*num < all_num) {
                    getConsultData(++page, num, null);
                } else {
                    ToastUtil.show(mContext, "已全部加载完毕");
                }
            }
        });
        // Added as a list footer so it scrolls into view after the last row.
        mListView.addFooterView(footer);
        adapter = new NotAnswerConsultAdapter(mContext, consultList);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ConsultDetailActivity.class);
                // position runs one ahead of consultList, so row position 1 maps to index 0 of the
                // list.
                intent.putExtra("id", consultList.get(position - 1).getId());
                startActivity(intent);
            }
        });

        // Only the pull from the top is enabled, so loading further pages is left to the footer.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The labels are set on the top loading layout only, matching the single enabled mode.
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
        mPullToRefreshListView.setOnRefreshListener(this);

        getConsultData(page, num, null);
    }

    /**
     * refreshView is non-null only for a pull refresh: then no dialog is shown, a success toast
     * appears and the pull indicator is closed when the reply comes. The page parameter shadows
     * the field, so onResume can ask for page 1 without resetting page.
     */
    private void getConsultData(final int page, int num, final PullToRefreshBase<ListView> refreshView) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("doctor_id", doctorId);
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("num", String.valueOf(num));
        paramsMap.put("type", String.valueOf(0));
        mDataInterface.consultPatient(paramsMap, new OnResponseListener() {
            @Override
            public void onSuccess(Object t) {
                mLoadingDialog.dismiss();

                // Result code 1 takes the data path; any other code shows the empty hint and hides
                // the footer, while rows already listed stay.
                int result = JsonUtil.getResultCode(t.toString());
                if (result == 1) {
                    Response response = JSON.parseObject(t.toString(), Response.class);
                    // An empty info string means there are no consultations. The list is emptied, the
                    // hint shown, the footer hidden and the pull-down ended before returning.
                    if (response.getInfo().toString().equals("")) {
                        noConsultHint.setVisibility(View.VISIBLE);
                        footer.setVisibility(View.GONE);
                        consultList.clear();
                        adapter.notifyDataSetChanged();
                        if (refreshView != null) {
                            refreshView.onRefreshComplete();
                        }
                        return;
                    }
                    // Taken from every successful reply, so the footer's limit follows the
                    // server's current total.
                    all_num = response.getAll_num();
                    Log.e("test", "总数量： ————" + all_num);
                    List<ConsultBean> data = JSON.parseArray(response.getInfo().toString(), ConsultBean.class);
                    if (data != null && data.size() > 0) {
                        noConsultHint.setVisibility(View.GONE);
                        footer.setVisibility(View.VISIBLE);
                        // Page 1 replaces the rows, as after a pull refresh or onResume; any
                        // higher page appends. After three footer loads of 10, onResume asks for
                        // page 1 with 30 rows and the list is rebuilt from those.
                        if (page == 1) {
                            consultList.clear();
                        }
                        consultList.addAll(data);
                        adapter.notifyDataSetChanged();

                        if (refreshView != null) {
                            ToastUtil.show(mContext, "刷新完成！");
                        }
                    } else {
                        // A reply whose array parses to no rows shows the hint but keeps the rows
                        // already listed.
                        noConsultHint.setVisibility(View.VISIBLE);
                        footer.setVisibility(View.GONE);
                    }
                } else {
                    noConsultHint.setVisibility(View.VISIBLE);
                    footer.setVisibility(View.GONE);
                }

                // Closes the pull indicator on every path that reaches here, including a result
                // code other than 1.
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }

            @Override
            public void onStart() {
                // One dialog serves every load, so overlapping loads leave none showing.
                if (mLoadingDialog == null) {
                    LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext);
                    mLoadingDialog = builder.create();
                }
                // A pull refresh already shows its own indicator, so the dialog covers only the
                // first load, footer loads and onResume.
                if (refreshView == null) {
                    mLoadingDialog.show();
                }
            }

            @Override
            public void onFailed(int resultCode, String errorMsg) {
                // On failure the rows and the hint stay as they were; a page number already
                // advanced by the footer is not rolled back.
                mLoadingDialog.dismiss();
                footer.setVisibility(View.GONE);
                ToastUtil.show(mContext, errorMsg);

                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rows of every page loaded so far come back as one page 1, which replaces the list.
        getConsultData(1, page*num, null);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            // Going back to page 1 makes the next footer tap ask for page 2 again.
            page = 1;
            getConsultData(page, num, refreshView);
        }
    }
}
