/*
 * Collects a new account's user name, password, phone and SMS code, then passes them to
 * UpdateInfoActivity for the next step. getCheckCode checks the phone by hand and calls sendCode
 * with type 1. A successful reply locks the code button behind a 60-second countdown. The
 * next-step button runs the Saripaar validator over the four annotated fields, rules running in
 * order 1 to 9. On success the values are read into shared fields and next bundles them, hashing
 * the password with MD5. The timer is cancelled on both exits from the screen.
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
import com.zalnetix.doctor.util.MD5Util;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.CustomDialog;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements
		Validator.ValidationListener {

	@ViewInject(R.id.registerTitleBar)
	private MyTitleBar titleBar;

	/**
	 * The regex allows only 4 to 10 ASCII letters or digits, so "abc" fails with the order 2
	 * message.
	 */
	@ViewInject(R.id.registerUserName)
	@Required(order = 1, message = "请输入用户名")
	@Regex(order = 2, pattern = "^[a-zA-Z0-9]{4,10}$", message = "用户名为4-10位，包含字母、数字、下划线")
	private EditText userName;

	/**
	 * Rules run from order 3 to 5; the regex needs 6 to 16 letters or digits, so "abc12" fails at
	 * five characters.
	 */
	@ViewInject(R.id.registerPassword)
	@Required(order = 3, message = "请输入密码")
	@Password(order = 4)
	@Regex(order = 5, pattern = "^[a-zA-Z0-9]{6,16}$", message = "密码为6-16位，包含字母、数字、下划线")
	private EditText password;

	/**
	 * Exactly 11 characters after trimming; getCheckCode repeats the same check by hand.
	 */
	@ViewInject(R.id.registerPhoneNumber)
	@Required(order = 6, message = "请输入手机号")
	@TextRule(order = 7, trim = true, minLength = 11, maxLength = 11, message = "请输入正确的手机号")
	private EditText phoneNumber;

	/**
	 * Order 8 rejects empty input, and order 9 needs six characters after trimming.
	 */
	@ViewInject(R.id.registerCheckCode)
	@Required(order = 8, message = "请输入验证码")
	@TextRule(order = 9, trim = true, minLength = 6, maxLength = 6, message = "请输入正确的验证码")
	private EditText checkCode;

	@ViewInject(R.id.getCheckCodeBtn)
	private Button getCheckCodeBtn;

	private Context mContext;

	private Validator validator;

	private String code, phone, loginName, pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		mContext = this;
		initViews();
		validator = new Validator(this);
		validator.setValidationListener(this);
	}

	private void initViews() {
		titleBar.setTitle("用户注册");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@OnClick(R.id.getCheckCodeBtn)
	private void getCheckCode(View v) {
		// Checked without the validator, which would also demand the name, password and code; the
		// trimmed number kept in phone is the one later passed to UpdateInfoActivity.
		phone = phoneNumber.getEditableText().toString().trim();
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
		paramsMap.put("type", String.valueOf(1)); // 1-注册，2-找回密码
		paramsMap.put("user_type", String.valueOf(2));
		mDataInterface.getPhoneCode(paramsMap, new OnResponseListener() {

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// Only result 1 disables the button and starts the countdown; other codes leave it
				// enabled for another try.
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
					getCheckCodeBtn.setEnabled(false);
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
	 * Runs 60 seconds in 1-second ticks; 30999 ms left shows "30秒" through integer division.
	 * onFinish restores the label and re-enables the button.
	 */
	private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			getCheckCodeBtn.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			getCheckCodeBtn.setEnabled(true);
			getCheckCodeBtn.setText("获取验证码");
		}
	};

	@OnClick(R.id.register_update_info)
	private void nextStep(View v) {
		validator.validate();
	}

	@Override
	public void onValidationSucceeded() {
		// phone is not reread here; it keeps the number stored by the last getCheckCode tap.
		loginName = userName.getEditableText().toString().trim();
		code = checkCode.getEditableText().toString().trim();
		// The password is trimmed here and hashed only in next, the same trim-then-MD5 steps
		// LoginActivity applies at sign-in.
		pass = password.getEditableText().toString().trim();
		// The code goes with the registration, and the server checks it there.
		next();
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		// Focus moves only for text fields, then the failing rule's message is shown.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
		}
		ToastUtil.show(mContext, message);
	}

	private void next() {
		Intent intent = new Intent(this, UpdateInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		bundle.putString("loginName", loginName);
		// Only the MD5 digest goes into the bundle; the plain password stays in the pass field.
		bundle.putString("pass", MD5Util.getMD5String(pass));
		bundle.putString("code", code);
		intent.putExtras(bundle);
		startActivity(intent);
		// Cancelled once the next screen starts so ticks stop touching getCheckCodeBtn.
		timer.cancel();
		finish();
	}

	@Override
	public void onBackPressed() {
		timer.cancel();
		finish();
	}
}
