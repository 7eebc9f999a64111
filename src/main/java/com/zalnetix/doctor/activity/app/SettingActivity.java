/*
 * Settings screen that gathers the doctor's profile fields from the launching intent and forwards
 * them to the profile editor. It also holds a push-notification toggle kept in shared preferences,
 * shows the app version, opens several other setting and info screens, and confirms logout. Each
 * clickable item is bound by xUtils @OnClick, so ViewUtils.inject must run before any tap is
 * handled.
 */
package com.zalnetix.doctor.activity.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.activity.doctor.DoctorInfoSetActivity;
import com.zalnetix.doctor.activity.patient.AppointSetActivity;
import com.zalnetix.doctor.activity.patient.ConsultSetActivity;
import com.zalnetix.doctor.util.PhoneUtil;
import com.zalnetix.doctor.util.SharedPreferencesUtil;
import com.zalnetix.doctor.widget.CustomDialog;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SettingActivity extends BaseActivity {

	@ViewInject(R.id.settingTitleBar)
	private MyTitleBar titleBar;

	@ViewInject(R.id.push_switch_btn)
	private ToggleButton push_switch;

	@ViewInject(R.id.version_code)
	private TextView version_code;

	private Context mContext;

	/**
	 * Carried only to pass on to DoctorInfoSetActivity; nothing on this screen displays or edits
	 * them.
	 */
	private String name, head, hospital_name, office, position, genius,
			introduce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this); // 注入view和事件
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		head = intent.getStringExtra("head");
		hospital_name = intent.getStringExtra("hospital_name");
		office = intent.getStringExtra("office_name");
		position = intent.getStringExtra("position");
		genius = intent.getStringExtra("genius");
		introduce = intent.getStringExtra("introduce");
		mContext = this;
		initViews();
	}

	private void initViews() {
		titleBar.setTitle("设置");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Defaults to on when nothing has been stored yet under "push", so a fresh install shows
		// the switch checked.
		push_switch.setChecked(SharedPreferencesUtil.getBoolean(mContext,
				"push", true));
		// The listener is attached after the initial setChecked, so restoring the stored value
		// does not trigger a write back.
		push_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only the preference is stored here; this screen does not call the push SDK
				// itself.
				SharedPreferencesUtil.putBoolean(mContext, "push", isChecked);
			}
		});
		version_code.setText(PhoneUtil.getVersion(mContext));
	}

	@OnClick(R.id.toDocotrInfoSet)
	private void toDocotrInfoSet(View view) {
		// All seven profile values pass through unchanged; any that were absent in this screen's
		// intent arrive as null.
		Intent intent = new Intent(mContext, DoctorInfoSetActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("head", head);
		intent.putExtra("hospital_name", hospital_name);
		intent.putExtra("office", office);
		intent.putExtra("position", position);
		intent.putExtra("introduce", introduce);
		intent.putExtra("genius", genius);
		startActivity(intent);
	}

	@OnClick(R.id.toConsultSet)
	private void toConsultSet(View view) {
		Intent intent = new Intent(mContext, ConsultSetActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.toAppointSet)
	private void toAppointSet(View view) {
		Intent intent = new Intent(mContext, AppointSetActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.alterPassWord)
	private void alterPassWord(View view) {
		Intent intent = new Intent(mContext, AlterPwdActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.toServiceTerms)
	private void toServiceTerms(View view) {
		Intent intent = new Intent(mContext, ServiceTermsActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.toAboutUs)
	private void toAboutUs(View view) {
		Intent intent = new Intent(mContext, AboutUsActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.logout_btn)
	private void logout_btn(View view) {
		// Logout happens only through the positive button; the negative button has a null listener
		// and just closes the dialog.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("系统提示");
		builder.setMessage("确定要注销登录吗？");
		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Steps run in order: close the dialog, clear the session through
						// WdfApplication, send a local "logout" broadcast within the app process,
						// then close this screen.
						dialog.dismiss();
						WdfApplication.logout();
						// The action string "logout" is the contract any local receiver must
						// register for; renaming it here breaks those receivers.
						Intent intent = new Intent("logout");
						LocalBroadcastManager.getInstance(mContext)
								.sendBroadcast(intent);
						finish();
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
