/*
 * Shows a patient's profile from a serialized UserInfo extra, loads the patient's health file
 * records, and allows the remark and the group to be changed. onCreate reads the extras, and
 * initViews fills the labels and then requests the health records. Tapping the remark opens an
 * EditDialog whose confirm reaches onConfirmClick, which calls addMark when the patient has no
 * remark yet and editMark otherwise. Tapping the group starts GroupSwitchActivity with request
 * code 291, and onActivityResult writes the returned group name back to the label.
 */
package com.zalnetix.doctor.activity.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.adapter.HealthFileAdapter;
import com.zalnetix.doctor.entity.HealthFileBean;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.entity.UserInfo;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.EditDialog;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.zalnetix.doctor.widget.NoScrollListView;
import com.zalnetix.doctor.widget.ObservableScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatientFileActivity extends BaseActivity implements EditDialog.EditEndCallback
{
    @ViewInject(R.id.patientFileBar)
    private MyTitleBar titleBar;
    @ViewInject(R.id.patientName)
    private TextView patientName;
    @ViewInject(R.id.patientRemarkName)
    private TextView patientRemarkName;
    @ViewInject(R.id.patientGroupName)
    private TextView patientGroupName;
    @ViewInject(R.id.healthFileList)
    private NoScrollListView healthFileList;
    @ViewInject(R.id.sex)
    private TextView sex;
    @ViewInject(R.id.age)
    private TextView age;
    @ViewInject(R.id.city)
    private TextView city;
    @ViewInject(R.id.phone)
    private TextView phone;
    @ViewInject(R.id.fileScrollView)
    private ObservableScrollView fileScrollView;



    private Context mContext;
    /**
     * Read from the "mGroupname" extra. It is shown only when userInfo carries a non-empty group
     * name.
     */
    private String mGroupName;
    private HealthFileAdapter adapter;
    List<HealthFileBean> healthbean=new ArrayList<HealthFileBean>();
    /**
     * initViews calls its getters directly, so the "userInfo" extra must be present.
     */
    private UserInfo userInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_file);
        ViewUtils.inject(this);
        mContext = this;
        Intent intent=getIntent();
        mGroupName=intent.getStringExtra("mGroupname");
        userInfo= (UserInfo) intent.getSerializableExtra("userInfo");
        initViews();
    }

    private void initViews() {
        titleBar.setTitle(userInfo.getName()+"的档案");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        patientRemarkName.setText(userInfo.getMark());
        // An empty group name on the patient shows the default group label instead of mGroupName.
        if(TextUtils.isEmpty(userInfo.getGroup_name())){
            patientGroupName.setText("我的患者");
        } else {
            patientGroupName.setText(mGroupName);
        }
        patientName.setText(userInfo.getName());
        sex.setText(userInfo.getSex());
        age.setText(userInfo.getAge());
        phone.setText(userInfo.getPhone());
        city.setText(userInfo.getCity());
        initHealthData();

    }
    private void initHealthData(){
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sub_user_id",userInfo.getId());
        paramsMap.put("doctor_id", WdfApplication.getDoctorId());
        paramsMap.put("hospital_id",WdfApplication.getHospitalId());
        mDataInterface.patientDetail(paramsMap, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.dismiss();
                int resultCode=JsonUtil.getResultCode(result.toString());
                if(resultCode==1)
                {
                    Response response= JSON.parseObject(result.toString(),Response.class);
                    // A null or empty list hides the health list entirely. Otherwise a new adapter
                    // is built over healthbean.
                    List<HealthFileBean> data=JSON.parseArray(response.getInfo().toString(),HealthFileBean.class);
                    if(data!=null&&data.size()>0){
                        healthbean.clear();
                        healthbean.addAll(data);
                        adapter = new HealthFileAdapter(mContext, healthbean);
                        healthFileList.setAdapter(adapter);
                    } else {
                        healthFileList.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onStart() {
                mLoadingDialog.show();
            }

            @Override
            public void onFailed(int resultCode, String errorMsg) {
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext,errorMsg);
            }
        });
    }

    /**
     * 编辑名字
     */
    @OnClick(R.id.patientRemarkName)
    private void editPatientRemark(View v) {
        EditDialog.Builder builder = new EditDialog.Builder(this);
        builder.setTitle("编辑患者备注");
        builder.setMessage("请输入新的备注名称");
        // The dialog is prefilled with the remark currently shown, and it calls back into this
        // activity's onConfirmClick.
        builder.setEditText(patientRemarkName.getText().toString(), this);
        builder.setPositiveButton("完成", null);
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }


    /**
     * 编辑后的新名字
     *
     * @param text
     */
    @Override
    public void onConfirmClick(String text) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("doctor_id", WdfApplication.getDoctorId());
        paramsMap.put("hospital_id",WdfApplication.getHospitalId());
        paramsMap.put("remark",text);
        paramsMap.put("sub_user_id",userInfo.getId());
        // Whether a remark already exists decides the call: an empty remark goes to addMark,
        // otherwise editMark with the stored mark_id.
        if(TextUtils.isEmpty(userInfo.getMark())){
            mDataInterface.addMark(paramsMap, new OnResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    mLoadingDialog.dismiss();
                    int resultCode=JsonUtil.getResultCode(result.toString());
                    if(resultCode==1)
                    {
                        Response response= JSON.parseObject(result.toString(),Response.class);
                        ToastUtil.show(mContext,response.getInfo().toString());
                        // The patient now has a remark, so the next edit goes to editMark with its id.
                        userInfo.setMark(text);
                        // mark_id is read from the top level of the response, not from info. It is
                        // what later editMark calls send.
                        userInfo.setMark_id(JSON.parseObject(result.toString()).getString("mark_id"));
                    }
                }

                @Override
                public void onStart() {
                    mLoadingDialog.show();
                }

                @Override
                public void onFailed(int resultCode, String errorMsg) {
                    mLoadingDialog.dismiss();
                    ToastUtil.show(mContext,errorMsg);
                }
            });
        } else {
            paramsMap.put("mark_id",userInfo.getMark_id());
            mDataInterface.editMark(paramsMap, new OnResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    mLoadingDialog.dismiss();
                    int resultCode=JsonUtil.getResultCode(result.toString());
                    if(resultCode==1)
                    {
                        ToastUtil.show(mContext,"备注修改成功");
                    }
                }

                @Override
                public void onStart() {
                    mLoadingDialog.show();
                }

                @Override
                public void onFailed(int resultCode, String errorMsg) {
                    mLoadingDialog.dismiss();
                    ToastUtil.show(mContext,errorMsg);
                }
            });
        }

        // The label shows the new text at once, before either request returns and whatever its
        // outcome.
        patientRemarkName.setText(text);
    }

    /**
     * 切换分组
     * @param v
     */
    @OnClick(R.id.patientGroupName)
    private void switchGroup(View v)
    {
        // The label text is sent as currentGroup so GroupSwitchActivity preselects the matching
        // row.
        String currentGroup=patientGroupName.getText().toString();
        Intent intent=new Intent(mContext,GroupSwitchActivity.class);
        intent.putExtra("currentGroup",currentGroup);
        intent.putExtra("user_id",userInfo.getId());
        // Request code 291 is the one onActivityResult checks for.
        startActivityForResult(intent, 291);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // GroupSwitchActivity attaches data only after the server has made the move. Leaving it
        // with back returns null data, so the label is left unchanged.
        if(requestCode==291&&data!=null)
        {
            String groupName=data.getStringExtra("groupName");
            patientGroupName.setText(groupName);
            ToastUtil.show(mContext,"更换成功!");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
