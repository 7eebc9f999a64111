/*
 * Shows the doctor's patient groups so one patient can be moved into a tapped group, and lets a
 * new group be created from the title bar. initData reads the intent extras and requests the group
 * list. On result code 1 it rebuilds groupData with a default row at index 0 and calls initViews,
 * which makes a new adapter and preselects the row named currentGroup. A row tap sends switchGroup
 * with that row's id and user_id; on success the launching intent, now carrying groupName, is
 * returned as RESULT_OK and the screen closes. A confirmed new name is appended locally, sent
 * through addGroup, and a successful add reruns initData to reload the list.
 */
package com.zalnetix.doctor.activity.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.adapter.GroupSwitchListAdapter;
import com.zalnetix.doctor.entity.GroupBean;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.EditDialog;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSwitchActivity extends BaseActivity implements EditDialog.EditEndCallback {

    @ViewInject(R.id.groupSwitchBar)
    private MyTitleBar titleBar;
    @ViewInject(R.id.groupList)
    private ListView groupList;

    /**
     * Rebuilt on every successful load. The adapter is handed this list, so rows appended later
     * show after notifyDataSetChanged.
     */
    private List<GroupBean> groupData;

    private GroupSwitchListAdapter adapter;

    private Context mContext;

    /**
     * Overwritten in initData by the "currentGroup" extra; the same literal is the fallback there
     * and the name of the default row.
     */
    private String currentGroup="我的患者";
    /**
     * Patient id from the "user_id" extra, sent as sub_user_id when the patient is moved.
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_switch);
        ViewUtils.inject(this);
        mContext=this;
        initData();
    }

    private void initData()
    {
        currentGroup=getIntent().getStringExtra("currentGroup");
        user_id=getIntent().getStringExtra("user_id");
        // A missing or empty extra falls back to the default group, so row 0 is preselected.
        if(TextUtils.isEmpty(currentGroup))
        {
            currentGroup="我的患者";
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("doctor_id", WdfApplication.getDoctorId());
        paramsMap.put("hospital_id",WdfApplication.getHospitalId());
        // Only result code 1 builds the list and calls initViews. onStart shows the loading
        // dialog; the success and failure paths both dismiss it.
        mDataInterface.groupList(paramsMap, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.dismiss();
                int resultCode= JsonUtil.getResultCode(result.toString());
                if(resultCode==1)
                {
                    Response response= JSON.parseObject(result.toString(),Response.class);
                    // An empty info string means no groups exist. The list then holds only the
                    // default row.
                    groupData=new ArrayList<GroupBean>();
                    if(response.getInfo().toString().equals(""))
                    {
                        ToastUtil.debug(mContext,"暂无数据");
                    }
                    else
                    {
                        // A null or empty parse result leaves groupData empty, so only the default
                        // row is added below.
                        List<GroupBean> list= JSON.parseArray(response.getInfo().toString(), GroupBean.class);
                        if(list!=null&&list.size()>0)
                        {
                            groupData.clear();
                            groupData.addAll(list);
                        }
                    }
                    // The default row is inserted at index 0 with id "0", after the server rows.
                    // For example, server rows [A, B] become [我的患者, A, B], so server groups sit at
                    // positions 1 and up.
                    groupData.add(0,new GroupBean("我的患者","0"));
                    // Runs after every successful load, including the reload after addGroup, so
                    // the adapter and listeners are set again each time.
                    initViews();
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
     * Each call creates a fresh adapter over the current groupData and resets the title bar
     * listeners.
     */
    private void  initViews()
    {
        /**
         *静态标题
         */
        titleBar.setTitle("移至分组");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        /**
         * 右边按钮
         */
        titleBar.setRightBtnVisibility(View.VISIBLE);
        titleBar.setRightBtnTxt("新建");
        // The dialog gets this activity as its EditEndCallback, so a confirmed name arrives in
        // onConfirmClick.
        titleBar.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDialog.Builder builder = new EditDialog.Builder(mContext);
                builder.setTitle("新建分组");
                builder.setMessage("请输入分组名称");
                builder.setEditText("", GroupSwitchActivity.this);
                builder.setPositiveButton("添加", null);
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
            }
        });
        /**
         * 初始化List及Adapter
         */
        adapter=new GroupSwitchListAdapter(mContext,groupData);
        // The first row whose name equals currentGroup is selected. With duplicate names the
        // earlier row wins, and with no match no row is selected.
        for(int i=0;i<groupData.size();i++)
        {
            if(groupData.get(i).getGroup_name().equals(currentGroup))
            {
                adapter.setSeclection(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        groupList.setAdapter(adapter);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row highlights it and sends the switchGroup request. RESULT_OK with the
                // name is set only once the server has made the move.
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
                String groupName=groupData.get(position).getGroup_name();
                // The extra goes on this activity's own launching intent. That same intent is
                // later passed to setResult, so the caller also gets back its original extras.
                final Intent intent=getIntent();
                intent.putExtra("groupName",groupName);
                HashMap<String, String> paramsMap = new HashMap<>();
                // The default row and any locally appended row that has not yet been reloaded both
                // send group_id "0".
                paramsMap.put("group_id", groupData.get(position).getId());
                paramsMap.put("sub_user_id",user_id);
                paramsMap.put("doctor_id", WdfApplication.getDoctorId());
                paramsMap.put("hospital_id",WdfApplication.getHospitalId());
                // onStart is empty here, so no loading dialog is shown for the move.
                mDataInterface.switchGroup(paramsMap, new OnResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        int resultCode= JsonUtil.getResultCode(result.toString());
                        if(resultCode==1)
                        {
                            Response response= JSON.parseObject(result.toString(),Response.class);
                            setResult(Activity.RESULT_OK, intent);
                            // The screen closes 500 ms after the move is made.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            },500);
                        }
                        else
                        {
                            // On any other result code only a toast appears. The screen stays open
                            // with the tapped row still highlighted.
                            ToastUtil.show(mContext,"更换失败!");
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailed(int resultCode, String errorMsg) {
                        ToastUtil.show(mContext, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * No result is set here. The caller gets RESULT_CANCELED with null data unless a row was
     * tapped and the server made the move first.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 编辑后的新名字
     *
     * @param text
     */
    @Override
    public void onConfirmClick(String text) {
        // An empty name is rejected before anything is added locally or sent.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(mContext, "分组名称不能为空!");
            return;
        }
        // The new row gets a placeholder id of "0" and is appended at the end so it shows at once.
        // If the add request fails, the row keeps that placeholder until the next load.
        GroupBean bean=new GroupBean(text,"0");
        groupData.add(groupData.size(),bean);
        addGroup(text);
        adapter.notifyDataSetChanged();

    }

    /**
     * Posts the new group name with the doctor and hospital ids. On result code 1 it toasts the
     * server's info text and reloads the list; any other code gives only a debug toast.
     */
    private void addGroup(String groupName)
    {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("doctor_id", WdfApplication.getDoctorId());
        paramsMap.put("hospital_id",WdfApplication.getHospitalId());
        paramsMap.put("group_name",groupName);
        mDataInterface.addGroup(paramsMap, new OnResponseListener() {
            /**
             * 请求数据之前调用，相当于 AsyncTask 的 onPreExecute()方法
             */
            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            /**
             * 数据请求成功返回，更新UI
             *
             * @param result
             */
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.dismiss();
                int resultCode = JsonUtil.getResultCode(result.toString());
                if (resultCode == 1) {
                    Response response = JSON.parseObject(result.toString(), Response.class);
                    ToastUtil.show(mContext, response.getInfo().toString());
                    // Reload, so the new row carries the server's id and not "0".
                    initData();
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
}
