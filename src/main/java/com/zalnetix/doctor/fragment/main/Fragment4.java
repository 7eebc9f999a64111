/*
 * Shows the signed-in doctor's home page: profile, statistics, QR code, an article list and a
 * comment list, reloaded from the server each time the fragment resumes. initData requests
 * doctorInfo for the current doctor id. A reply with a success code is parsed into a
 * DoctorInfoResponse and sent through handler, whose handleMessage stores it in info and calls
 * initViews to fill the views. The settings button and the share action both read info, so they
 * use the last response that reached the handler. initViews makes the page container visible as
 * its last step.
 */
package com.zalnetix.doctor.fragment.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.app.SettingActivity;
import com.zalnetix.doctor.activity.common.MessageListActivity;
import com.zalnetix.doctor.activity.doctor.ArticleDetailActivity;
import com.zalnetix.doctor.activity.doctor.DoctorArticleListActivity;
import com.zalnetix.doctor.activity.doctor.DoctorDataActivity;
import com.zalnetix.doctor.activity.doctor.DoctorExpListActivity;
import com.zalnetix.doctor.adapter.DoctorExpListAdapter;
import com.zalnetix.doctor.adapter.MyArtListAdapter;
import com.zalnetix.doctor.bean.DoctorExpItem;
import com.zalnetix.doctor.bean.DoctorShareBean;
import com.zalnetix.doctor.constants.API;
import com.zalnetix.doctor.entity.ArticleListBean;
import com.zalnetix.doctor.entity.DoctorInfoResponse;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.DataInterface;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ShareUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.CircleImageView;
import com.zalnetix.doctor.widget.LoadingDialog;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.zalnetix.doctor.widget.NoScrollListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class Fragment4 extends Fragment {
	private static final String TAG = "Fragment4";
	@ViewInject(R.id.homeTitleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.doctor_head)
	private CircleImageView doctor_head;
	@ViewInject(R.id.doctor_name)
	private TextView doctor_name;
	@ViewInject(R.id.doctor_office)
	private TextView doctor_office;
	@ViewInject(R.id.doctor_position)
	private TextView doctor_position;
	@ViewInject(R.id.doctor_hospital)
	private TextView doctor_hospital;
	@ViewInject(R.id.doctor_wxqrticket)
	private ImageView wxqrticket;
	@ViewInject(R.id.consult_num)
	private TextView consult_num;
	@ViewInject(R.id.yy_sum)
	private TextView yy_sum;
	@ViewInject(R.id.report_sum)
	private TextView report_sum;
	@ViewInject(R.id.article_sum)
	private TextView article_sum;
	@ViewInject(R.id.expListExample)
	private NoScrollListView expListExample;
	@ViewInject(R.id.articleListExample)
	private NoScrollListView articleListExample;
	@ViewInject(R.id.docotrHomePage)
	private View docotrHomePage;
	@ViewInject(R.id.doctorBangzhu)
	private TextView doctorBangzhu;
	private DoctorExpListAdapter adapter;
	private DoctorInfoResponse info;
	private DataInterface mDataInterface;

	private Context mContext;

	private LoadingDialog mLoadingDialog;

	private List<DoctorExpItem> list = new ArrayList<DoctorExpItem>();

	/**
	 * Created with no looper argument, so it is bound to the looper of the thread that builds the
	 * fragment. handleMessage keeps the response in info before rendering it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			info = (DoctorInfoResponse) msg.obj;
			initViews(info);
		}
	};

	/**
	 * Images are cached in memory and on disk. A failed avatar load falls back to the doctor_head
	 * drawable.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.showImageOnFail(R.drawable.doctor_head).build();

	/**
	 * Same caching as options, but a failed QR code load falls back to the qr drawable.
	 */
	DisplayImageOptions options2 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
			.showImageOnFail(R.drawable.qr).build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_4, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must precede the title bar setup and the @OnClick bindings below, which need the
		// injected views and method wiring.
		ViewUtils.inject(this, getView());
		mContext = getActivity();
		mDataInterface = DataInterface.getInstance();

		titleBar.setLeftBtnRes(R.drawable.icon_message);
		titleBar.setRightIvVisibility(View.VISIBLE);
		titleBar.setRightIvRes(R.drawable.icon_setting);
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MessageListActivity.class);
				startActivity(intent);
			}
		});
		titleBar.setRightIvClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SettingActivity.class);
				// The doctor's data goes along once it has loaded; the settings open either way.
				if (info != null && info.getDoctor_info() != null) {
					intent.putExtra("name", info.getDoctor_info().getDoctor_name());
					intent.putExtra("head", info.getDoctor_info().getHead());
					intent.putExtra("hospital_name", info.getDoctor_info().getHospital_name());
					intent.putExtra("office_name", info.getDoctor_info().getOffice_name());
					intent.putExtra("position", info.getDoctor_info().getPosition());
					intent.putExtra("genius", info.getDoctor_info().getGenius());
					intent.putExtra("introduce", info.getDoctor_info().getIntroduce());
				}
				startActivity(intent);
			}
		});

		initData();
	}

	private void initData() {

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("doctor_id", WdfApplication.getDoctorId());
		mDataInterface.doctorInfo(paramsMap, new OnResponseListener() {
			@Override
			public void onStart() {
				// 显示加载动画
				LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext);
				mLoadingDialog = builder.create();
			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				// Only result code 1 counts as success; any other code leaves the page as it was
				// and shows a debug toast.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response data = JSON.parseObject(t.toString(), Response.class);
					// An empty info string skips the update entirely, so the views keep the values
					// from the previous load.
					if (!data.getInfo().toString().equals("")) {
						DoctorInfoResponse response;
						// A parse exception is logged and reported with a debug toast, and a null
						// result also stops here. In both cases no message reaches the handler and
						// info keeps its old value.
						try {
							response = JSON.parseObject(data.getInfo().toString(), DoctorInfoResponse.class);
							if (response == null) {
								return;
							}
						} catch (Exception e) {
							Log.e(TAG, "数据转换出错");
							ToastUtil.debug(mContext, "数据转换出错");
							return;
						}
						// obtainMessage returns a message already targeted at handler, so
						// sendToTarget queues it for handleMessage.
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

	/**
	 * 初始化数据
	 * 
	 * @param data
	 */
	private void initViews(DoctorInfoResponse data) {
		// Without doctor_info nothing is filled and the page container is not made visible by this
		// call.
		DoctorInfoResponse.DoctorInfo info = data.getDoctor_info();
		if (info == null) {
			ToastUtil.debug(mContext, "暂无医生数据");
			return;
		}
		titleBar.setTitle(info.getDoctor_name() + "的主页");
		// The image URL is API.getMainName() followed by the head path returned by the server.
		ImageLoader.getInstance().displayImage(API.getMainName() + info.getHead(), doctor_head, options);
		doctor_name.setText(info.getDoctor_name());
		doctor_office.setText(info.getOffice_name());
		doctor_position.setText(info.getPosition());
		doctor_hospital.setText(info.getHospital_name());
		// Statistics are optional. When they are absent, the counters keep their earlier text. A
		// bangzhu value of 12 is shown as "(12位)".
		DoctorInfoResponse.Statistics s = data.getStatistics();
		if (s != null) {
			doctorBangzhu.setText("(" + s.getBangzhu() + "位)");
			consult_num.setText(s.getConsult_num());
			yy_sum.setText(s.getYy_sum());
			report_sum.setText(s.getReport_sum());
			article_sum.setText(s.getArticle_sum());
		}
		ImageLoader.getInstance().displayImage(API.getMainName() + data.getDoctor_wxqrticket(), wxqrticket, options2);

		// The list is passed as received, and the item click listener reads from this same list by
		// position.
		initArticleList(data.getArticle_list());

		initCommentList(data.getComment_list());
		docotrHomePage.setVisibility(View.VISIBLE);
	}

	private void initArticleList(final List<ArticleListBean> article_list) {
		MyArtListAdapter adapter = new MyArtListAdapter(mContext, article_list);
		articleListExample.setAdapter(adapter);
		articleListExample.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes article_list, the same list the adapter displays, so the id,
				// domain and title belong to the tapped row.
				String aid = article_list.get(position).getId();
				String domain = article_list.get(position).getDomain();
				String title = article_list.get(position).getTitle();
				Intent intent = new Intent(mContext, ArticleDetailActivity.class);
				intent.putExtra("aid", aid);
				intent.putExtra("domain", domain);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		});
	}

	private void initCommentList(List<DoctorShareBean> comment_list) {
		// A missing comment list becomes an empty one, so the adapter always receives a list.
		if (comment_list == null) {
			comment_list = new ArrayList<DoctorShareBean>();
		}
		adapter = new DoctorExpListAdapter(mContext, comment_list);
		expListExample.setAdapter(adapter);
	}

	// 跳转到详细资料界面
	@OnClick(R.id.moreSum)
	private void moreSum(View v) {
		// Reached through xUtils' @OnClick, which ViewUtils.inject binds in onActivityCreated.
		Intent intent = new Intent(mContext, DoctorDataActivity.class);
		startActivity(intent);
	}

	// 其他医生治疗心得
	@OnClick(R.id.getMoreDoctorExp)
	private void getMoreDoctorExp(View v) {
		Intent intent = new Intent(mContext, DoctorExpListActivity.class);
		startActivity(intent);
	}

	// 文章列表
	@OnClick(R.id.doctor_article)
	private void doctorArticle(View v) {
		Intent intent = new Intent(mContext, DoctorArticleListActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.shareEr)
	private void shareEr(View v) {
		// This builds "<doctor name>的电子名片  链接：" followed by the main name and the QR path. It
		// reads info, which is set only after a successful load, so there is nothing to share before.
		if (info == null || info.getDoctor_info() == null) {
			return;
		}
		// The doctor name and QR path both come from the last stored info.
		String shareText = info.getDoctor_info().getDoctor_name() + "的电子名片" + "  链接：" + API.getMainName()
				+ info.getDoctor_wxqrticket();
		ShareUtil s = new ShareUtil(mContext, shareText, "");
		s.share(s.getShareText(), s.getmImgPath());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment fetches the doctor's data again and refills the page through
		// the handler.
		initData();
	}

}
