/*
 * Loads the doctor's patient-consultation setting from the server, shows it as a toggle plus a
 * disease-range text field, and sends both back when the save button is tapped. The toggle's state
 * lives in the shared preference "consult". initViews seeds the toggle from it, defaulting to on,
 * and its listener writes every later change back. That includes the change getConsult makes when
 * the server reply arrives after the listener is attached. consultSetSave then reads the
 * preference instead of the toggle and encodes on as "0" and off as "1", the same mapping
 * getConsult decodes.
 */
package com.zalnetix.doctor.activity.patient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.entity.GetConsultSettingBean;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.SharedPreferencesUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:问诊设置</br>
 */
public class ConsultSetActivity extends BaseActivity {

    @ViewInject(R.id.consultSetBar)
    private MyTitleBar titleBar;

    @ViewInject(R.id.consult_desc_edt)
    private EditText consult_edt;

    @ViewInject(R.id.consult_switch)
    private ToggleButton consult_switch;

    private Context mContext;
    /**
     * Set only in consultSetSave from the preference: "0" when consultation is on, "1" when it is
     * off.
     */
    private String consult_set;
    /**
     * The trimmed disease-range text last submitted by consultSetSave.
     */
    private String disease_range;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_set);
        ViewUtils.inject(this);
        mContext = this;
        // getConsult's later setChecked calls reach the "consult" preference only through the
        // listener that initViews attaches.
        getConsult();
        initViews();
    }

    private void initViews() {
        titleBar.setTitle("患者咨询设置");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // With no stored value the toggle starts on, and a later server reply may override it.
        consult_switch.setChecked(SharedPreferencesUtil.getBoolean(mContext, "consult", true));
        consult_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // 保存button状态
                SharedPreferencesUtil.putBoolean(mContext, "consult", isChecked);
            }
        });
    }

    @OnClick(R.id.consultSetSave)
    private void consultSetSave(View v){
        // Because of the trim, input made only of spaces counts as empty and is rejected below.
        disease_range = consult_edt.getEditableText().toString().trim();
        if(TextUtils.isEmpty(disease_range)){
            ToastUtil.show(mContext, "请输入您的疾病咨询范围");
        }else{
            // The preference is read here instead of the toggle. The two agree because the
            // toggle's listener stores every change.
            boolean boolean_consult = SharedPreferencesUtil.getBoolean(mContext, "consult");
            // The encoding is inverted: toggle off gives "1" and on gives "0", matching
            // getConsult, where consulting_set "0" checks the toggle.
            if(!boolean_consult){
                consult_set = "1";
            }else{
                consult_set = "0";
            }
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("consult_set",consult_set);
            paramsMap.put("disease_range",disease_range);
            paramsMap.put("doctor_id", WdfApplication.getDoctorId());
            mDataInterface.consultSetting(paramsMap, new OnResponseListener() {

                @Override
                public void onSuccess(Object t) {
                    mLoadingDialog.dismiss();
                    // Only result code 1 is a success: the activity then closes 500 ms later. Any
                    // other code keeps it open with the edits.
                    if (JsonUtil.getResultCode(t.toString()) == 1) {
                        ToastUtil.show(mContext, "咨询设置成功");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 500);
                    } else {
                        ToastUtil.show(mContext, "咨询设置失败");
                    }
                }

                @Override
                public void onStart() {
                    // The loading dialog shown here is dismissed by either onSuccess or onFailed.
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

    /**
     * Fetches the current doctor's saved setting and fills the form. A result code other than 1
     * leaves the form unchanged with no message, and an empty info string gives only a debug
     * toast.
     */
    private void getConsult() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("doctor_id", WdfApplication.getDoctorId());
        mDataInterface.getConsult(paramsMap, new OnResponseListener() {

            @Override
            public void onSuccess(Object t) {
                mLoadingDialog.dismiss();
                int result = JsonUtil.getResultCode(t.toString());
                if (result == 1) {//数据获取成功
                    Response response = JSON.parseObject(t.toString(), Response.class);
                    if(response.getInfo().toString().equals("")){
                        ToastUtil.debug(mContext, "暂无数据");
                    }else{
                        GetConsultSettingBean data = JSON.parseObject(response.getInfo().toString(), GetConsultSettingBean.class);
                        if(data != null){
                            // The server's range replaces whatever text the field already holds.
                            consult_edt.setText(data.getDisease_range());
                            // consulting_set "0" means consultation is on. For example, "1"
                            // unchecks the toggle, and the listener then stores false under
                            // "consult".
                            if(data.getConsulting_set().equals("0")){
                                consult_switch.setChecked(true);
                            }else{
                                consult_switch.setChecked(false);
                            }
                        }else{
                            ToastUtil.show(mContext, "暂无已处理加号");
                        }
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
                ToastUtil.show(mContext, errorMsg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once, so unsaved edits in the field are dropped.
        finish();
    }
}
