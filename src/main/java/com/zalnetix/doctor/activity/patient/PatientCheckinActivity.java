/*
 * Shows one patient check-in report, fetched by the "id" intent extra. onCreate sets up the title
 * bar and then calls initData, which requests the report. When the result code is 1 and info is
 * not "{}", the info is parsed into a ReportBean and posted to the handler. The handler's
 * handleMessage fills the text fields and the picture view on the looper it was built on.
 */
package com.zalnetix.doctor.activity.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.entity.ReportBean;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.DateUtil;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ListUtils;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.zalnetix.doctor.widget.PicturesView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 患者报到
 *
 */
public class PatientCheckinActivity extends BaseActivity {
	@ViewInject(R.id.patientCheckinBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.time)
	private TextView mTime;
	@ViewInject(R.id.patient_name)
	private TextView mPatient_name;
	@ViewInject(R.id.sex)
	private TextView sex;
	@ViewInject(R.id.age)
	private TextView age;
	@ViewInject(R.id.city)
	private TextView city;
	@ViewInject(R.id.patientPhone)
	private TextView patientPhone;
	@ViewInject(R.id.patient_card)
	private TextView patient_card;
	@ViewInject(R.id.med_id)
	private TextView med_id;
	@ViewInject(R.id.chart)
	private PicturesView chart;
	@ViewInject(R.id.report_time)
	private TextView report_time;
	@ViewInject(R.id.disease)
	private TextView disease;
	@ViewInject(R.id.clinic_type)
	private TextView clinic_type;
	@ViewInject(R.id.clinic_date)
	private TextView clinic_date;
	@ViewInject(R.id.content)
	private TextView contents;
	@ViewInject(R.id.patientChat)
	private ListView patientChat;


  	private Context mContext;
	private String id;
	/**
	 * Handed to the picture view. initPics appends to it rather than replacing its contents.
	 */
	private List<String> picsData=new ArrayList<String>();
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A null payload is ignored and leaves every field blank.
			ReportBean data=(ReportBean)msg.obj;
			if(data!=null){
				initViews(data);
			}

		}

		// Separate from the activity's own initViews. The report's addtime fills both the header
		// time and the report time.
		private void initViews(ReportBean data) {
		mTime.setText(DateUtil.getDateToString4(data.getAddtime()));
		report_time.setText(DateUtil.getDateToString4(data.getAddtime()));
		mPatient_name.setText(data.getReal_name());
	     if(!TextUtils.isEmpty(data.getSex())){
			// "1" shows 女 and any other non-empty value shows 男. An empty or null sex leaves the
			// field unset.
			if(data.getSex().equals("1")){
				sex.setText("女");
			} else {
				sex.setText("男");
			}

		}
			age.setText(data.getAge());
			// Joined with a dash, for example province "A" and city "B" give "A-B". By Java string
			// concatenation a null part prints as "null".
			city.setText(data.getProvince()+"-"+data.getCity());
			patientPhone.setText(data.getPhone());
			patient_card.setText(data.getCard_id());
			med_id.setText(data.getMedicare_id());
			disease.setText(data.getDisease());
			clinic_type.setText(data.getClinic_type());
			clinic_date.setText(DateUtil.getDateToString4(data.getClinic_date()));
			String content=data.getContent();
			// The content is treated as HTML. The movement method below makes any links in it
			// respond to taps.
			if(content!=null){
				contents.setText(Html.fromHtml(content));
			}
			contents.setMovementMethod(LinkMovementMethod.getInstance());
			if(!TextUtils.isEmpty(data.getPicture())){
				// The picture string is split by ListUtils using an escaped pipe pattern, and each
				// piece becomes one picture entry.
				initPics(ListUtils.stringToList(data.getPicture(),"\\|"));
			}

		}
		private void initPics(List<String> data) {
			picsData.addAll(data);
			chart.initPictures(picsData);

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_checkin);
		ViewUtils.inject(this);
		mContext=this;
		id=getIntent().getStringExtra("id");
		// The title bar is set up before the request starts, so back navigation works while the
		// report is loading.
		initViews();
		initData();
	}
	private void initViews() {
		titleBar.setTitle("患者报到");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	private void initData()
	{
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id", id);
		mDataInterface.patienttReport(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object result) {
				mLoadingDialog.dismiss();
				int resultCode=JsonUtil.getResultCode(result.toString());
				if(resultCode==1)
				{
					Response response= JSON.parseObject(result.toString(),Response.class);
					// An info of "{}" means there is no report; nothing is posted and the fields
					// stay empty.
					if(!"{}".equals(response.getInfo().toString())){
						ReportBean data= JSON.parseObject(response.getInfo().toString(), ReportBean.class);
						// The message comes from the handler, so sendToTarget delivers it to that
						// handler's handleMessage.
						Message msg=handler.obtainMessage();
						msg.obj=data;
						msg.sendToTarget();
					}
				}
			}

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext,errorMsg);
			}
		});
	}
	@Override
	public void onBackPressed() {
		finish();
	}
}
