/*
 * Signs a doctor in. It skips straight to MainActivity when WdfApplication already reports a
 * login; otherwise it validates the two required fields and posts the user name with an MD5 hash
 * of the password. The server's result code picks the outcome: 1 stores the doctor and hospital
 * ids and opens MainActivity, and negative codes map to specific toasts. The register and
 * forgot-password buttons just open those screens, leaving this one on the back stack. It extends
 * Activity, not BaseActivity, so it builds its own DataInterface and LoadingDialog in onCreate.
 */
package com.zalnetix.doctor.activity.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.DataInterface;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.MD5Util;
import com.zalnetix.doctor.util.StatusBarUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity implements Validator.ValidationListener {

	private DataInterface mDataInterface;
	private LoadingDialog mLoadingDialog;
	private Context mContext;
	private Validator validator;
	@ViewInject(R.id.loginUserName)
	@Required(order = 1, message = "请输入手机号或用户名")
	private EditText loginUserName;
	@ViewInject(R.id.loginPassword)
	@Required(order = 2, message = "请输入登录密码")
	private EditText loginPassword;

	private String userName, pass;

	private boolean jumpLogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		StatusBarUtil.setStatusBarResource(this, R.color.full_transparent);
		ViewUtils.inject(this);
		mContext = this;
		// An existing session bypasses the form, and finish removes this screen so back from
		// MainActivity does not return here.
		if (WdfApplication.hasLogin()) {
			Intent intent = new Intent(mContext, MainActivity.class);
			startActivity(intent);
			finish();

		}
		// Created here because this class extends Activity rather than BaseActivity; the request
		// listener below uses both.
		mDataInterface = DataInterface.getInstance();
		mLoadingDialog = new LoadingDialog.Builder(mContext).create();
		validator = new Validator(this);
		validator.setValidationListener(this);
	}

	@OnClick(R.id.quick_login)
	private void quickLogin(View v) {
		// Same shortcut as onCreate, checked again at tap time; without a login the validator runs
		// and its success sends the request.
		if (WdfApplication.hasLogin()) {
			Intent intent = new Intent(mContext, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			validator.validate();
		}
	}

	@OnClick(R.id.doctor_register)
	private void register(View v) {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.doctor_forget_pwd)
	private void forgetPwd(View v) {
		Intent intent = new Intent(this, ForgetPwdActivity.class);
		startActivity(intent);
	}

	@Override
	public void onValidationSucceeded() {
		userName = loginUserName.getEditableText().toString().trim();
		// Trimmed before hashing, so leading or trailing spaces never reach the hash;
		// RegisterActivity also trims then hashes, and the two must stay in step for a registered
		// password to match.
		pass = loginPassword.getEditableText().toString().trim();
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", userName);
		// Only the MD5 digest of the password is sent.
		params.put("password", MD5Util.getMD5String(pass));
		mDataInterface.login(params, new OnResponseListener() {
			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				// Result codes: 1 success, -1 under review, -2 wrong account, -3 wrong password,
				// -4 server busy; any other value, e.g. 0, falls to the generic failure toast.
				switch (result) {
				case 1:
					// The full response is parsed only on success, since the ids are read from it.
					Response data = JSON.parseObject(t.toString(),
							Response.class);
					WdfApplication.saveDoctorId(data.getDoctor_id());
					WdfApplication.saveHospitalId(data.getHospital_id());
					Intent intent = new Intent(mContext, MainActivity.class);
					startActivity(intent);
					finish();
					break;
				case -1:
					ToastUtil.show(mContext, "正在审核中！");
					break;
				case -2:
					ToastUtil.show(mContext, "帐号错误，请重新输入！");
					break;
				case -3:
					ToastUtil.show(mContext, "密码错误，请重新输入！");
					break;
				case -4:
					ToastUtil.show(mContext, "系统繁忙，请稍后再试！");
					break;
				default:
					ToastUtil.show(mContext, "登录失败！");
					break;
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		if (failedView instanceof EditText) {
			failedView.requestFocus();
		}
		ToastUtil.show(mContext, message);
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
