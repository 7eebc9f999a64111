/*
 * Shows a doctor's details passed in through the launching Intent and lets the genius and
 * introduce texts be edited and saved. Every displayed value comes from an Intent extra, and the
 * avatar is loaded from the server base name plus the head extra. The save handler is bound to the
 * save button by xUtils. It rejects blank fields, calls doctorSetting, and on a successful reply
 * shows the server message and closes the screen a second later.
 */
package com.zalnetix.doctor.activity.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.constants.API;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.CircleImageView;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class DoctorInfoSetActivity extends BaseActivity {

    @ViewInject(R.id.dcotorInfoSetBar)
    private MyTitleBar titleBar;

    private Context mContext;

    @ViewInject(R.id.doctor_name)
    private TextView doctor_name;
    @ViewInject(R.id.doctor_position)
    private TextView doctor_position;
    @ViewInject(R.id.doctor_office)
    private TextView doctor_office;
    @ViewInject(R.id.hospital)
    private TextView hospital;
    @ViewInject(R.id.hospital1)
    private TextView hospital1;

    @ViewInject(R.id.doctorConsultHead)
    private CircleImageView doctorConsultHead;
    @ViewInject(R.id.genius)
    private EditText mGenius;
    @ViewInject(R.id.introduce)
    private EditText mIntroduce;

    /**
     * Avatars are cached in memory and on disk, and the default head drawable is shown when a load
     * fails.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnFail(R.drawable.doctor_head)
            .build();

    /**
     * Trimmed field values captured at save time and sent as request parameters.
     */
    private String genius;
    private String introduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorinfo_set);
        // Binds the annotated views, so it must come before the setText calls below.
        ViewUtils.inject(this);
        mContext = this;

        Intent intent = getIntent();
        doctor_name.setText(intent.getStringExtra("name"));
        doctor_position.setText(intent.getStringExtra("position"));
        doctor_office.setText(intent.getStringExtra("office"));
        hospital.setText(intent.getStringExtra("hospital_name"));
        // Both hospital views show the same hospital_name extra.
        hospital1.setText(intent.getStringExtra("hospital_name"));
        mGenius.setText(intent.getStringExtra("genius"));
        mIntroduce.setText(intent.getStringExtra("introduce"));

        // The head extra is appended directly to API.getMainName(), so it is used as a path under
        // that base.
        ImageLoader.getInstance().displayImage(
                API.getMainName() + intent.getStringExtra("head"),
                doctorConsultHead, options);

        initViews();
    }


    private void initViews() {
        titleBar.setTitle("医生信息设置");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Both fields are trimmed first, so text that is empty or only whitespace in either one stops
     * the request with a toast.
     */
    @OnClick(R.id.saveDoctorInfo)
    private void saveDoctorInfo(View view) {
        genius = mGenius.getEditableText().toString().trim();
        introduce = mIntroduce.getEditableText().toString().trim();
        if (TextUtils.isEmpty(genius) || TextUtils.isEmpty(introduce)) {
            ToastUtil.show(mContext, "擅长或者简介内容不能为空");
        } else {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("doctor_id", WdfApplication.getDoctorId());
            paramsMap.put("genius", genius);
            paramsMap.put("introduce", introduce);
            mDataInterface.doctorSetting(paramsMap, new OnResponseListener() {

                @Override
                public void onSuccess(Object t) {
                    // The loading dialog is dismissed first, whatever the result code.
                    mLoadingDialog.dismiss();
                    // Only result code 1 shows the server's info text and schedules finish; any
                    // other code only dismisses the dialog and keeps the screen open.
                    if (JsonUtil.getResultCode(t.toString()) == 1) {
                        Response response = JSON.parseObject(t.toString(),
                                Response.class);
                        ToastUtil.show(mContext, response.getInfo().toString());
                        // The one-second delay leaves the toast visible before the activity
                        // closes; a no-argument Handler binds to the current thread's Looper.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);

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
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
