/*
 * Collects a new patient's details, checks them in a fixed order and submits them with the doctor
 * and hospital ids through addPatient. Group names and ids arrive in the launching Intent as two
 * parallel string lists. The group spinner shows the names and, on selection, copies the id and
 * name at the same position into fields. The area button opens a dialog with a city picker, and
 * its confirmed choice becomes the button text, which is later read back as the area. A successful
 * submit closes the screen.
 */
package com.zalnetix.doctor.activity.patient;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.IdCardUtil;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.CityPicker;
import com.zalnetix.doctor.widget.LoadingDialog;
import com.zalnetix.doctor.widget.MyDialog;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

public class AddPatientActivity extends BaseActivity {

    @ViewInject(R.id.addPatientBar)
    private MyTitleBar titleBar;

    private Context mContext;
    private LayoutInflater mInflater;
    private View view;
    private CityPicker citypicker;
    private String name;
    private String phone;
    private int sex;
    private String age;

    /**
     * Unit appended to the age number on submit; it keeps this default until the unit spinner
     * supplies a selection.
     */
    private String age_unit = "岁";
    private String area;
    private String code_id;
    private String disease;

    private String mark;

    /**
     * Set from the group spinner; if it is still empty at submit time it is sent as "0".
     */
    private String group_id;
    private String groupName;


    @ViewInject(R.id.add_patient_name)
    private EditText add_patient_name;
    @ViewInject(R.id.add_patient_phone)
    private EditText add_patient_phone;
    @ViewInject(R.id.add_patient_male)
    private RadioButton male;
    @ViewInject(R.id.add_patient_female)
    private RadioButton female;
    @ViewInject(R.id.add_patient_age)
    private EditText add_patient_age;
    @ViewInject(R.id.add_patient_ageUnit)
    private Spinner add_patient_ageUnit;
    @ViewInject(R.id.city)
    private Button city;
    @ViewInject(R.id.add_patient_ID)
    private EditText add_patient_ID;
    @ViewInject(R.id.add_patient_disease)
    private EditText add_patient_disease;
    @ViewInject(R.id.add_patient_mark)
    private EditText add_patient_mark;
    @ViewInject(R.id.groupList)
    private Spinner spGroupList;

    /**
     * Parallel lists from the Intent: index i of each describes the same group, so both must have
     * the same length.
     */
    private ArrayList<String> groupNameList;
    private ArrayList<String> groupIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient);
        ViewUtils.inject(this);
        mContext = this;
        mInflater = LayoutInflater.from(mContext);

        Intent intent = getIntent();
        groupNameList = intent.getStringArrayListExtra("groupName");
        groupIdList = intent.getStringArrayListExtra("groupId");
        initViews();

        // Runs after groupNameList is read from the Intent, which the adapter below needs.
        initSpinner();
    }

    private void initViews() {
        titleBar.setTitle("添加患者");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initSpinner() {
        // getDropDownView is overridden to inflate each open-list row from spinner_list_item and
        // fill it from groupNameList, and getCount reports that list's size.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                R.layout.spinner_checked_item, groupNameList) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                // 设置展开后的Item布局
                View view = mInflater.inflate(R.layout.spinner_list_item, parent,
                        false);
                TextView spinner_list_item = (TextView) view
                        .findViewById(R.id.spinner_list_item);
                spinner_list_item.setText(groupNameList.get(position));
                return view;
            }

            @Override
            public int getCount() {
                return groupNameList.size();
            }
        };
        // 设置Spinner下拉列表样式
        adapter.setDropDownViewResource(R.layout.spinner_list_item);
        spGroupList.setAdapter(adapter);
        // 设置默认项位置
        spGroupList.setSelection(0, true);
        // Each selection copies the id and the name at the chosen position, relying on the two
        // lists being aligned.
        spGroupList
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // 当Spinner选择值改变时触发该事件
                        group_id = groupIdList.get(position);
                        groupName = groupNameList.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }

                });
    }


    @OnClick(R.id.city)
    private void city(View v) {
        // A new picker view is inflated on every tap, so each dialog uses a fresh CityPicker
        // instance.
        view = LayoutInflater.from(mContext).inflate(R.layout.city, null);
        citypicker = (CityPicker) view.findViewById(R.id.citypicker);

        // 设置dialog
        MyDialog.Builder builder = new MyDialog.Builder(mContext);
        builder.setTitle("请选择地区");
        builder.setContentView(view);
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirm copies the picker's city text onto the button, which add later
                        // reads as the area; cancel leaves the button text unchanged.
                        city.setText(citypicker.getCity_string());
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    @OnClick(R.id.btn_add)
    private void add(View view) {
        // All text inputs are trimmed, so input made only of whitespace counts as empty in the
        // checks below.
        name = add_patient_name.getEditableText().toString().trim();
        phone = add_patient_phone.getEditableText().toString().trim();
        age = add_patient_age.getEditableText().toString().trim();
        area = city.getText().toString().trim();
        code_id = add_patient_ID.getEditableText().toString().trim();
        disease = add_patient_disease.getEditableText().toString().trim();
        mark = add_patient_mark.getEditableText().toString().trim();
        // sex is 1 for male and 0 for female; when neither is checked it keeps its earlier value,
        // and the sex check below stops the submit.
        if (male.isChecked()) {
            sex = 1;
        } else if (female.isChecked()) {
            sex = 0;
        }
        // 读取当前选中的年龄单位
        Object selectedUnit = add_patient_ageUnit.getSelectedItem();
        // getSelectedItem returns null when the spinner has nothing selected, and then the current
        // age_unit is kept.
        if (selectedUnit != null) {
            age_unit = (String) selectedUnit;
        }
        // The listener is registered again on every add tap; from then on, changing the unit
        // spinner updates age_unit right away.
        add_patient_ageUnit
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        age_unit = (String) add_patient_ageUnit.getSelectedItem();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
        IdCardUtil idCardUtil = new IdCardUtil(code_id);
        // Checks run in order and only the first failure shows a toast; for example, a 10-digit
        // phone with no sex chosen reports only the phone error.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(mContext, "请输入患者姓名");
        } else if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtil.show(mContext, "请输入正确的手机号码！");
        } else if (!male.isChecked() && !female.isChecked()) {
            ToastUtil.show(mContext, "请选择性别！");
        } else if (TextUtils.isEmpty(age)) {
            ToastUtil.show(mContext, "请输入年龄！");
        } else if (TextUtils.isEmpty(code_id)) {
            ToastUtil.show(mContext, "请输入身份证号码！");
        } else if (idCardUtil.isCorrect() != 0) {
            // A non-zero isCorrect result counts as invalid, and the checker's own message is
            // shown.
            ToastUtil.show(mContext, idCardUtil.getErrMsg());
        } else if (TextUtils.isEmpty(area)) {
            ToastUtil.show(mContext, "请输入地区");
        } else if (TextUtils.isEmpty(disease)) {
            ToastUtil.show(mContext, "请输入疾病描述");
        } else {
            if (TextUtils.isEmpty(group_id)) {
                group_id = "0";
            }

            HashMap<String, String> paramsMap = new HashMap<String, String>();
            // The doctor and hospital ids come from application-wide values, not from this form.
            paramsMap.put("doctor_id", WdfApplication.getDoctorId());
            paramsMap.put("hospital_id", WdfApplication.getHospitalId());
            paramsMap.put("name", name);
            paramsMap.put("phone", phone);
            paramsMap.put("sex", String.valueOf(sex));
            // Age and unit are sent as one value; for example, "35" with the selected unit "岁"
            // becomes "35岁".
            paramsMap.put("age", age + age_unit);
            paramsMap.put("area", area);
            paramsMap.put("code_id", code_id);
            paramsMap.put("group_id", group_id);
            paramsMap.put("disease", disease);
            paramsMap.put("mark", mark);
            mDataInterface.addPatient(paramsMap, new OnResponseListener() {

                @Override
                public void onStart() {
                    // Replaces the inherited loading dialog with one showing a submission message;
                    // the success and failure callbacks dismiss this new instance.
                    LoadingDialog.Builder builder = new LoadingDialog.Builder(
                            mContext);
                    builder.setLoadMessage("咨询提交中，请稍候...");
                    mLoadingDialog = builder.create();
                    mLoadingDialog.show();
                }

                @Override
                public void onSuccess(Object t) {
                    mLoadingDialog.dismiss();
                    // Result code 1 shows the server's info as a debug toast and closes the
                    // screen; any other code keeps the form open so it can be sent again.
                    if (JsonUtil.getResultCode(t.toString()) == 1) {
                        Response response = JSON.parseObject(t.toString(),
                                Response.class);
                        ToastUtil.debug(mContext, response.getInfo().toString());
                        finish();
                    } else {
                        ToastUtil.debug(mContext, "咨询失败");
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

    @Override
    public void onBackPressed() {
        finish();
    }

}
