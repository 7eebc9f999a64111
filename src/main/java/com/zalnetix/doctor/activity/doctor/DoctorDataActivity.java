/*
 * Shows the signed-in doctor's statistics: visit totals, other counts, certification state and two
 * dates. initViews sets the title bar and calls initData, which requests the totals by doctor id
 * behind the loading dialog. A result code of 1 parses the response into a SumTotalBean and hands
 * it to the Handler, which writes each value into its TextView.
 */
package com.zalnetix.doctor.activity.doctor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.entity.SumTotalBean;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.DateUtil;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class DoctorDataActivity extends BaseActivity {
	@ViewInject(R.id.doctorDataBar) private MyTitleBar titleBar;
	@ViewInject(R.id.sum_total) private TextView sum_total;
	@ViewInject(R.id.yes_sum) private TextView yes_sum;
	@ViewInject(R.id.bz) private TextView bz;
	@ViewInject(R.id.yy) private TextView yy;
	@ViewInject(R.id.share) private TextView share;
	@ViewInject(R.id.rzzt) private TextView rzzt;
	@ViewInject(R.id.ktsj) private TextView ktsj;
	@ViewInject(R.id.zxsj) private TextView zxsj;
	@ViewInject(R.id.title_sum) private TextView title_sum;
	@ViewInject(R.id.wzsl) private TextView wzsl;
	
	private String doctor_id = WdfApplication.getDoctorId();
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_data);
		ViewUtils.inject(this);
		mContext = this;
		initViews();
	}

	private void initViews() {
		titleBar.setTitle("数据统计");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initData();
	}
	private void initData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("doctor_id", WdfApplication.getDoctorId());
		
		mDataInterface.sumTotal(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// Any other result code dismisses the dialog and leaves the views unchanged, with
				// no message.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					// Unlike the article screens, the whole response body maps onto SumTotalBean,
					// not just its info field.
					SumTotalBean bean = JSON.parseObject(t.toString(), SumTotalBean.class);
					Message msg = handler.obtainMessage();
					msg.obj = bean;
					msg.sendToTarget();
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}
	/**
	 * Built in a field initializer while the activity is created on the main thread, so messages
	 * are handled there and views can be set.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			SumTotalBean bean = (SumTotalBean) msg.obj;
			sum_total.setText(bean.getSum_visit_total());
			yes_sum.setText(bean.getYesterday_visit_total());
			bz.setText(bean.getAnswer_num());
			yy.setText(bean.getYy_sum());
			share.setText(bean.getShare_sum());
			wzsl.setText(bean.getYswz());
			String ce_tion = bean.getCe_tion();
			// The constant goes first, so a null status is simply not matched; any other status
			// leaves rzzt as the layout defines it.
			if("已认证".equals(ce_tion)){
				rzzt.setText(ce_tion);
				rzzt.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}
			// Both dates go through getDateToString2, while the article screen formats its date
			// with getDateToString.
			ktsj.setText(DateUtil.getDateToString2(bean.getOpen_time()));
			zxsj.setText(DateUtil.getDateToString2(bean.getLastLoginTime()));
			title_sum.setText(bean.getYswz_visit());
		}
	}; 
	@Override
	public void onBackPressed() {
		finish();
	}
}
