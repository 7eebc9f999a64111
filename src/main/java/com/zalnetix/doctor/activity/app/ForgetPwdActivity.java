/*
 * Runs the first step of password recovery: the user asks for an SMS code for an 11-digit phone
 * number, then enters that code and moves on to SetPwdActivity carrying both. getPhoneCode checks
 * the number and calls sendCode. A successful send disables the request button and starts a
 * 60-second countdown that re-enables it. The reset button runs the Saripaar validator, whose
 * success callback reads the code and hands off in next. phone and code are shared fields filled
 * by these handlers, and the timer is cancelled on both exits so it stops updating the button.
 */
package com.zalnetix.doctor.activity.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.CustomDialog;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity implements Validator.ValidationListener {

	@ViewInject(R.id.forgetPwdTitleBar)
	private MyTitleBar titleBar;

	/**
	 * Rules run by order: empty input reports order 1 first; otherwise the trimmed text must be
	 * exactly 11 characters, so "1380000" fails order 2.
	 */
	@ViewInject(R.id.phoneEdt)
	@TextRule(order = 2, trim = true, minLength = 11, maxLength = 11, message = "请输入正确的手机号")
	@Required(order = 1, message = "请输入手机号")
	private EditText phoneEdt;

	/**
	 * Same pattern as phoneEdt: order 3 rejects empty input, order 4 needs exactly six characters
	 * after trimming.
	 */
	@ViewInject(R.id.codeEdt)
	@TextRule(order = 4, trim = true, minLength = 6, maxLength = 6, message = "请输入正确的验证码")
	@Required(order = 3, message = "请输入验证码")
	private EditText codeEdt;

	@ViewInject(R.id.getPhoneCode)
	private Button getPhoneCode;

	private Context mContext;

	private Validator validator;

	private String code, phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		ViewUtils.inject(this);
		mContext = this;
		// Validation results come back through onValidationSucceeded or onValidationFailed on this
		// activity.
		validator = new Validator(this);
		validator.setValidationListener(this);
		initViews();
	}

	private void initViews() {
		titleBar.setTitle("忘记密码");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@OnClick(R.id.getPhoneCode)
	private void getPhoneCode(View v) {
		// Checked by hand rather than through the validator, which would also reject an empty
		// codeEdt before any code could be requested; the trimmed number stays in phone for next.
		phone = phoneEdt.getEditableText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(mContext, "请输入手机号");
		} else if (phone.length() != 11) {
			ToastUtil.show(mContext, "请输入正确的手机号");
		} else {
			sendCode();
		}
	}

	private void sendCode() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("phone", phone);
		paramsMap.put("type", String.valueOf(2)); // 1-注册，2-找回密码
		// user_type is fixed at 2 here and in the registration request.
		paramsMap.put("user_type", String.valueOf(2));
		mDataInterface.getPhoneCode(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// Only result code 1 counts as sent; any other code shows a generic toast and
				// leaves the button enabled so the user can retry.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
					builder.setTitle("系统提示");
					builder.setMessage("验证码已发送到您的手机，请注意查收！60秒后可再次获取");
					builder.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
					// Disabled before the countdown starts, so taps during the 60 seconds cannot
					// send another request; onFinish re-enables it.
					getPhoneCode.setEnabled(false);
					timer.start();
				} else {
					ToastUtil.show(mContext, "获取验证码失败");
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
	 * Counts 60 seconds in 1-second ticks; integer division shows 45500 ms left as "45秒". The
	 * callbacks touch getPhoneCode, so the timer is cancelled before the activity finishes.
	 */
	private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			getPhoneCode.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			getPhoneCode.setEnabled(true);
			getPhoneCode.setText("获取验证码");
		}
	};

	@OnClick(R.id.reset_pwd)
	private void resetPwd(View v) {
		validator.validate();
	}

	@Override
	public void onValidationSucceeded() {
		// phone is not reread here; it holds the number captured by the last getPhoneCode tap.
		code = codeEdt.getEditableText().toString().trim();
		// The server checks the code with the new password.
		next();
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		// Focus moves only for text fields, then the failing rule's own message is shown, e.g.
		// "请输入验证码" when codeEdt is empty.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
		}
		ToastUtil.show(mContext, message);
	}

	private void next() {
		Intent intent = new Intent(this, SetPwdActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("code", code);
		startActivity(intent);
		// Cancelled after SetPwdActivity starts so no further ticks update a button on a finishing
		// screen.
		timer.cancel();
		finish();
	}

	@Override
	public void onBackPressed() {
		timer.cancel();
		finish();
	}
}
