/*
 * Second step of a registration flow: takes the login name, phone, code and password from the
 * incoming extras and asks for name, hospital, office and job title. The four fields are checked
 * for presence by the Validator; on success their trimmed values join the incoming ones in a
 * bundle for CertificateInfoActivity. This screen then finishes, so going back from the next step
 * skips it.
 */
package com.zalnetix.doctor.activity.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

public class UpdateInfoActivity extends BaseActivity implements
		Validator.ValidationListener {

	@ViewInject(R.id.updateTitleBar)
	private MyTitleBar titleBar;
	/**
	 * Each field has only a required check; orders 1 to 4 set which missing field is reported
	 * first, top to bottom.
	 */
	@ViewInject(R.id.registerRealName)
	@Required(message = "请输入您的姓名", order = 1)
	private EditText realNameEdt;
	@ViewInject(R.id.registerHospital)
	@Required(message = "请输入您所在医院名称", order = 2)
	private EditText hospitalEdt;
	@ViewInject(R.id.registerOffice)
	@Required(message = "请输入您所在的科室名称", order = 3)
	private EditText officeEdt;
	@ViewInject(R.id.registerPosition)
	@Required(message = "请输入您的职称", order = 4)
	private EditText positionEdt;

	private Context mContext;
	private Validator validator;
	/**
	 * The first four come from the previous step and are only relayed; the last four are filled in
	 * onValidationSucceeded.
	 */
	private String phone, code, loginName, pass, realName, hospital,
			office, position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_info);
		ViewUtils.inject(this);
		mContext = this;
		initDatas();
		initViews();
		// Created after initViews, which is fine because validate() only runs on a button tap.
		validator = new Validator(this);
		validator.setValidationListener(this);
	}

	private void initDatas() {
		// With no extras at all the four incoming values stay null and are still forwarded as null
		// by next().
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			loginName = bundle.getString("loginName");
			phone = bundle.getString("phone");
			code = bundle.getString("code");
			pass = bundle.getString("pass");
		}
	}

	private void initViews() {
		titleBar.setTitle("完善个人信息");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@OnClick(R.id.register_update_certificate)
	private void nextStep(View v) {
		validator.validate();
	}

	@Override
	public void onValidationSucceeded() {
		realName = realNameEdt.getEditableText().toString().trim();
		hospital = hospitalEdt.getEditableText().toString().trim();
		office = officeEdt.getEditableText().toString().trim();
		position = positionEdt.getEditableText().toString().trim();
		// Called only after all four required checks pass, so next() never sends an empty field
		// from this form.
		this.next();
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		if (failedView instanceof EditText) {
			failedView.requestFocus();
		}
		ToastUtil.show(mContext, message);
	}

	private void next() {
		Intent intent = new Intent(mContext, CertificateInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		bundle.putString("code", code);
		bundle.putString("loginName", loginName);
		bundle.putString("pass", pass);
		bundle.putString("realName", realName);
		bundle.putString("hospital", hospital);
		bundle.putString("office", office);
		bundle.putString("position", position);
		intent.putExtras(bundle);
		// Starting the next screen before finish() keeps the flow going; finishing removes this
		// step from the back stack.
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
