/*
 * Changes the logged-in doctor's password in two server round trips. The submit handler checks the
 * three fields locally, then sends the MD5 of the old password with type 1. Only when that reply's
 * result code is 1 does editPass send the MD5 of the new password with type 2. Both requests use
 * the stored doctor ID. The base class loading dialog is shown on start and dismissed on each
 * outcome.
 */
package com.zalnetix.doctor.activity.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.DialogUtil;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.MD5Util;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class AlterPwdActivity extends BaseActivity {
	private Context mContext;
	
	@ViewInject(value=R.id.old_pass)
	private EditText old_pass;
	@ViewInject(value=R.id.new_pass)
	private EditText new_pass;
	@ViewInject(value=R.id.new_pass_confirm)
	private EditText new_pass_confirm;
	@ViewInject(value=R.id.resetPwdTitleBar)
	private MyTitleBar resetPwdTitleBar;
	/**
	 * The trimmed field text is kept on the instance so that editPass, called later from a
	 * callback, can still read newPass.
	 */
	private String oldPass;
	private String newPass;
	private String newPassConfirm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_pwd);
		ViewUtils.inject(this);
		mContext = this;
		initViews();
		
	}
	
	private void initViews(){
		resetPwdTitleBar.setTitle("更改密码");
		resetPwdTitleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@OnClick(value=R.id.submit_pwd)
	private void resetPwd(View v){
		oldPass = old_pass.getEditableText().toString().trim();
		newPass = new_pass.getEditableText().toString().trim();
		newPassConfirm = new_pass_confirm.getEditableText().toString().trim();
		// The checks run in order and stop at the first problem. For example, an empty old
		// password shows one toast and nothing is sent. The two new entries are compared only once
		// all three fields are non-empty.
		if(TextUtils.isEmpty(oldPass)){
			ToastUtil.show(mContext, "请输入原密码");
		}else if(TextUtils.isEmpty(newPass)){
			ToastUtil.show(mContext, "请输入新密码");
		}else if(TextUtils.isEmpty(newPassConfirm)){
			ToastUtil.show(mContext, "请再次输入新密码");
		}else if(!newPassConfirm.equals(newPass)){
			ToastUtil.show(mContext, "新密码不一致");
		}else{
			Map< String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("doctor_id", WdfApplication.getDoctorId());
			paramsMap.put("oldpass", MD5Util.getMD5String(oldPass));
			paramsMap.put("type","1");
			// This first request carries only the old password hash with type 1. The new password
			// is not sent until this reply comes back.
			mDataInterface.setPssword(paramsMap, new OnResponseListener() {
				
				@Override
				public void onSuccess(Object t) {
					mLoadingDialog.dismiss();
					// Any result code other than 1 shows the raw response text in a dialog, and
					// the second request is never made.
					if(JsonUtil.getResultCode(t.toString())==1){
						editPass();
					}else{
						DialogUtil.showMsg(mContext, t.toString());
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
	
	private void editPass() {
		Map< String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("doctor_id", WdfApplication.getDoctorId());
		// newPass still holds the value trimmed in resetPwd, because editPass is only reached from
		// that request's success callback.
		paramsMap.put("newPass", MD5Util.getMD5String(newPass));
		paramsMap.put("type","2");
		mDataInterface.setPssword(paramsMap, new OnResponseListener() {
			
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int resultCode = JsonUtil.getResultCode(t.toString());
				// On code 1 the activity closes. On any other code it stays open so the user can
				// submit again.
				if(resultCode==1){
					ToastUtil.show(mContext, "密码修改成功");
					finish();
				}else{
					ToastUtil.show(mContext, "密码修改失败");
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
		finish();
	}
}
