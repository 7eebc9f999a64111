package com.zalnetix.doctor.activity.patient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.bean.AppointDetailBean;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.InputUtil;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.zalnetix.doctor.widget.PicturesView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for one add-on appointment. The "type" extra decides which buttons and which stamp
 * are shown, and the details are then fetched from the server.
 */
public class AppointDetailActivity extends BaseActivity implements OnClickListener{
	@ViewInject(R.id.appointDetailBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.appointDetailPV)
	private PicturesView appointDetailPV;
	@ViewInject(R.id.icon_stamp)
	private ImageView icon_stamp;
	@ViewInject(R.id.real_name)
	private TextView mRealName;
	@ViewInject(R.id.sex)
	private TextView mSex;
	@ViewInject(R.id.age)
	private TextView mAge;
	@ViewInject(R.id.city)
	private TextView mCity;
	@ViewInject(R.id.card_id)
	private TextView mCardId;
	@ViewInject(R.id.medicare_id)
	private TextView mMedicare_id;
	@ViewInject(R.id.disease)
	private TextView mDisease;
	@ViewInject(R.id.describe)
	private TextView mDescribe;
	@ViewInject(R.id.lasthospital)
	private TextView mLasthospital;
	@ViewInject(R.id.content)
	private TextView mContent;
	@ViewInject(R.id.callToPatient)
	private ImageView callToPatient;
	@ViewInject(R.id.appointPlusPass)
	private Button appointPlusPass;
	@ViewInject(R.id.appointPlusCancel)
	private Button appointPlusCancel;
	@ViewInject(R.id.appointNotHandle)
	private RelativeLayout appointNotHandle;

	@ViewInject(R.id.mAgree)
	private Button mAgree;
	@ViewInject(R.id.munAgree)
	private Button munAgree;
	
	@ViewInject(R.id.patientPhone)
	private TextView patientPhone;
	
	private Context mContext;
	
	private String phone = "";
	private List<String> picsData = new ArrayList<String>();
	private String id;
	private String status;
	private int type = 0;//0-待处理，1-审核通过，2-审核未通过3-用户取消
	private Long mtime;//服务开始时间
	private long currentTimeMillis;//当前时间
	/**
	 * Built on the thread that constructs the activity, so initViews(info) runs on the main
	 * thread. msg.obj must be an AppointDetailBean.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			AppointDetailBean info = (AppointDetailBean) msg.obj;
			initViews(info);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_detail);
		ViewUtils.inject(this);
		mContext = this;
		
		id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type",0);
		// A missing "Order_time" extra gives 0, so every current time counts as later than the
		// start.
		mtime = getIntent().getLongExtra("Order_time",0);
		// Read only once, so the cancel button's visibility is not re-checked while the screen
		// stays open.
		currentTimeMillis = System.currentTimeMillis();
		initViews();
	}

	private void initViews(){
		titleBar.setTitle("加号服务详情");
		titleBar.setLeftBtnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initPics();
		if (type==3) {// 用户取消
			callToPatient.setVisibility(View.GONE);
			appointPlusPass.setVisibility(View.GONE);
			appointNotHandle.setVisibility(View.GONE);
			appointPlusCancel.setVisibility(View.GONE);
			icon_stamp.setVisibility(View.VISIBLE);
			icon_stamp.setImageResource(R.drawable.icon_has_cancel);
		}else if(type==2){//审核未通过
			callToPatient.setVisibility(View.VISIBLE);
			appointPlusPass.setVisibility(View.VISIBLE);
			appointNotHandle.setVisibility(View.GONE);
			appointPlusCancel.setVisibility(View.GONE);
			icon_stamp.setVisibility(View.VISIBLE);
			icon_stamp.setImageResource(R.drawable.icon_not_pass);
			appointPlusPass.setOnClickListener(this);
		}else if(type==1){//审核通过
			callToPatient.setVisibility(View.VISIBLE);
			
			// Cancelling is offered only before the start time, compared in milliseconds. For
			// example, a start of 1000 and a current time of 999 show the button.
			if (currentTimeMillis > mtime) {
				appointPlusCancel.setVisibility(View.GONE);
			}else{
				appointPlusCancel.setVisibility(View.VISIBLE);//取消服务
			}
			appointPlusPass.setVisibility(View.GONE);
			appointNotHandle.setVisibility(View.GONE);
			icon_stamp.setVisibility(View.VISIBLE);
			icon_stamp.setImageResource(R.drawable.icon_has_pass);
			appointPlusCancel.setOnClickListener(this);
		}else{//0待审核
			callToPatient.setVisibility(View.GONE);
			appointNotHandle.setVisibility(View.VISIBLE);//审核
			appointPlusCancel.setVisibility(View.GONE);
			appointPlusPass.setVisibility(View.GONE);
			icon_stamp.setVisibility(View.GONE);
			mAgree.setOnClickListener(this);
			munAgree.setOnClickListener(this);
		}
		
		// Pending (0) and user-cancelled (3) show the masked number. Approved and rejected show it
		// in full. Empty until the details arrive.
		if (type == 0 || type == 3) {
			patientPhone.setText(InputUtil.hidePhoneNumber(phone));
		} else {
			patientPhone.setText(phone);
		}
		// Request type 1 fetches the details. This parameter is separate from the status field of
		// the same name.
		initData(1);
	}
	
	private void initPics(){
		picsData.add("");
		picsData.add("");
		picsData.add("");
		picsData.add("");
		picsData.add("");
		appointDetailPV.initPictures(picsData);
	}
	/**
	 * type:1 加号详情 2同意 3拒绝
	 * @param type
	 */
	private void initData(int type){
		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("doctor_id", WdfApplication.getDoctorId());
		paramsMap.put("type", String.valueOf(type));
		paramsMap.put("id", id);
		paramsMap.put("hospital_id", WdfApplication.getHospitalId());
		mDataInterface.appointDetail(paramsMap, new OnResponseListener() {
			@Override
			public void onStart() {
				mLoadingDialog.show();
			}
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				if (result == 1) {
					Response data = JSON.parseObject(t.toString(), Response.class);
					// Agreed or refused: the screen closes once the server has answered.
					if (type != 1) {
						onBackPressed();
					}
					// An empty info payload stops here without a message or a view update.
					if (!data.getInfo().toString().equals("")) {
						AppointDetailBean response = null;
						try {
							// Only the detail request parses a bean. For 2 and 3 the info text is
							// shown, response stays null and the method returns below.
							if (type == 1) {
								response = JSON.parseObject(data.getInfo().toString(), AppointDetailBean.class);
							}else{
								ToastUtil.debug(mContext, data.getInfo().toString());
							}
							
							if (response == null) {
								return;
							}
						} catch (Exception e) {
							ToastUtil.debug(mContext, "数据转换出错");
							return;
						}
						// The bean goes through the handler, so the views are not bound inside
						// this callback.
						Message msg = handler.obtainMessage(); 
						msg.obj = response;
						msg.sendToTarget();
					}
				} else {
					ToastUtil.debug(mContext, "数据请求失败");
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	private void initViews(AppointDetailBean data) {
		mRealName.setText(data.getReal_name());
		mSex.setText(data.getSex());
		mAge.setText(data.getAge());
		// When both are present the result is "province-city". Otherwise the one present is shown.
		if (!TextUtils.isEmpty(data.getProvince()) && !TextUtils.isEmpty(data.getCity())) {
			mCity.setText(data.getProvince()+"-"+data.getCity());
		} else {
			if (TextUtils.isEmpty(data.getProvince()) || TextUtils.isEmpty(data.getCity())) {
				mCity.setText(TextUtils.isEmpty(data.getProvince()) ? data.getCity() : data.getProvince());
			}
		}
		// Replaces the number set in initViews() with the server's value, masked for the same
		// statuses.
		patientPhone.setText(type == 0 || type == 3 ? InputUtil.hidePhoneNumber(data.getPhone()) : data.getPhone());
		mCardId.setText(data.getCard_id());
		mMedicare_id.setText(data.getMedicare_id());
		mDisease.setText(data.getDisease());
		mDescribe.setText(data.getDescribe());
		mLasthospital.setText(data.getLasthospital());
		mContent.setText(data.getContent());
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	private void initDataCancel() {
		Map<String, String> params = new HashMap<String, String>();
		// The doctor id is sent under the key "ysqid" for this endpoint.
		params.put("ysqid", WdfApplication.getDoctorId());
		params.put("id", id);
		mDataInterface.appointCancel(params, new OnResponseListener() {
			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				if (result == 1) {
					Response data = JSON.parseObject(t.toString(), Response.class);
					if (TextUtils.isEmpty(data.getInfo().toString())) {
						ToastUtil.debug(mContext, "暂无数据");
					} else {
						ToastUtil.debug(mContext, data.getInfo().toString());
					}
					onBackPressed();
				} else {
					ToastUtil.debug(mContext, "数据请求失败");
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
	public void onClick(View v) {
		switch (v.getId()) {
		// This and mAgree both send request type 2. In every case the screen closes once the
		// server has answered with success.
		case R.id.appointPlusPass:
			appointPlusPass.setClickable(false);
			initData(2);
			appointPlusPass.setClickable(true);
			break;

		case R.id.appointPlusCancel:// 取消服务
			appointPlusCancel.setClickable(false);
			initDataCancel();
			appointPlusCancel.setClickable(true);
			break;

		case R.id.munAgree:
			munAgree.setClickable(false);
			initData(3);// 不同意咨询服务
			munAgree.setClickable(true);
			break;

		case R.id.mAgree:
			mAgree.setClickable(false);
			initData(2);// 同意问诊
			mAgree.setClickable(true);
			break;
		default:
			break;
		}
	}
}
