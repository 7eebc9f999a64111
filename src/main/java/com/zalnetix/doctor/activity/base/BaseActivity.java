/*
 * Shared base for the app's screens. onCreate hides the title bar, tints the status bar and sets
 * pan-on-keyboard, then gives each subclass a DataInterface and a LoadingDialog through protected
 * fields. Subclasses call super.onCreate first and setContentView afterwards, so the no-title
 * request comes before any content is added. onResume and onPause report each visit to the Umeng
 * analytics agent.
 */
package com.zalnetix.doctor.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.network.DataInterface;
import com.zalnetix.doctor.util.StatusBarUtil;
import com.zalnetix.doctor.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
	protected DataInterface mDataInterface;
	protected LoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the subclass adds content with setContentView, or the window
		// rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StatusBarUtil.setStatusBarResource(this, R.color.titalbar_blue);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); //输入框输入时不顶起布局

		mDataInterface = DataInterface.getInstance();
		mLoadingDialog = new LoadingDialog.Builder(this).create();
	}

	/**
	 * 获取DataInterface
	 * 
	 * @return
	 */
	public DataInterface getDataInterface() {
		if (mDataInterface == null) {
			mDataInterface = DataInterface.getInstance();
		}
		return mDataInterface;
	}

	public LoadingDialog getLoadingDialog() {
		if (mDataInterface == null) {
			mLoadingDialog = new LoadingDialog.Builder(this).create();
		}
		return mLoadingDialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
