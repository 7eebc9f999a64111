/*
 * Lets a user set a new password after a verification step, using the phone number and code handed
 * over in the launching intent. Tapping submit runs the annotated field rules through the
 * Validator, which calls back into onValidationSucceeded or onValidationFailed. On success the new
 * password is hashed and sent with the phone and code through the inherited data interface, while
 * the inherited loading dialog tracks the request. A result code of 1 shows a confirmation and
 * closes the screen shortly afterwards.
 */
package com.zalnetix.doctor.activity.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.MD5Util;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;

import java.util.HashMap;
import java.util.Map;

public class SetPwdActivity extends BaseActivity implements
		Validator.ValidationListener {

	@ViewInject(R.id.resetPwdTitleBar)
	private MyTitleBar titleBar;

	/**
	 * Rules run by ascending order value: a missing entry is reported first, then the password
	 * rule, then the pattern of 6 to 16 ASCII letters or digits, so "abc12" fails at order 3.
	 */
	@ViewInject(R.id.new_pass)
	@Password(order = 2)
	@Required(order = 1, message = "请设置新的密码")
	@Regex(pattern = "^[a-zA-Z0-9]{6,16}$", message = "密码为6-16位，包含字母、数字、下划线", order = 3)
	private EditText new_pass;

	@ViewInject(R.id.new_pass_confirm)
	@ConfirmPassword(order = 5, message = "密码不一致")
	@Required(order = 4, message = "请再次输入密码")
	private EditText new_pass_confirm;

	private Context mContext;
	private Validator validator;

	private String newPass;

	/**
	 * Both come from the intent in initViews and are sent unchanged; a missing extra stays null
	 * and is put into the request as null.
	 */
	private String phone;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pwd);
		ViewUtils.inject(this);
		mContext = this;
		// The Validator reads the annotations on this activity's fields, so it must be built after
		// ViewUtils.inject has filled those fields.
		validator = new Validator(this);
		validator.setValidationListener(this);
		initViews();
	}

	private void initViews() {
		titleBar.setTitle("设置密码");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
	}

	@OnClick(R.id.submit_pwd)
	private void resetPwd(View view) {
		// Returns at once; the outcome arrives through one of the two ValidationListener callbacks
		// below.
		validator.validate();
	}

	@Override
	public void onValidationSucceeded() {
		// Trimmed before hashing, so surrounding spaces never reach the hash; the regex already
		// rejects inner spaces.
		newPass = new_pass.getEditableText().toString().trim();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("phone", phone);
		paramsMap.put("code", code);
		// Only the MD5 digest of the password is placed in the request, never the plain text.
		paramsMap.put("password", MD5Util.getMD5String(newPass));
		mDataInterface.forgetPwd(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// Any code other than 1 counts as failure, even when the transport call itself
				// succeeded.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					ToastUtil.show(mContext, "密码设置成功");
					// The finish is posted 500 ms later on a new Handler rather than called
					// directly, so the success toast appears before the screen closes.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 500);
				} else {
					ToastUtil.show(mContext, "密码设置出错");
				}
			}

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				// The dialog shown in onStart is dismissed on both outcomes so it cannot stay on
				// screen.
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		// Only edit fields take focus; the rule's message is shown in every case.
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
