/*
 * Shows one patient consultation question to a doctor and lets the doctor reply with text, a photo
 * or a picked clinic time. onCreate reads the question id from the intent, and initData fetches
 * the detail. The question part goes through a main-thread Handler that fills the header views and
 * pictures, while the answers replace the list behind the adapter. Every reply goes through
 * upDataPictrue with either text or an image URL: a text reply closes the screen on success, and
 * an image reply reloads the detail. Camera or gallery photos pass from onActivityResult to
 * getpicdata, which saves a compressed copy that imageUpload sends, and the returned URL feeds
 * upDataPictrue.
 */
package com.zalnetix.doctor.activity.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.adapter.ConsultAnswerAdapter;
import com.zalnetix.doctor.bean.ConsultDetailBean;
import com.zalnetix.doctor.bean.ConsultSeekBean;
import com.zalnetix.doctor.bean.TimeInfoBean;
import com.zalnetix.doctor.constants.Constant;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.CompressImageUtil;
import com.zalnetix.doctor.util.DateUtil;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ListUtils;
import com.zalnetix.doctor.util.PhoneUtil;
import com.zalnetix.doctor.util.PictureUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.CustomDialog;
import com.zalnetix.doctor.widget.MyFormView;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.zalnetix.doctor.widget.NoScrollListView;
import com.zalnetix.doctor.widget.PicturesView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is registered as the MyFormView callback in selectTime, so time slots tapped in
 * that dialog arrive in onFormItemClick.
 */
public class ConsultDetailActivity extends BaseActivity implements MyFormView.TimeTableCallbak {

	private static final String TAG = "ConsultDetailActivity";

	@ViewInject(R.id.consultDetailBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.consultDetailPV)
	private PicturesView consultDetailPV;
	@ViewInject(R.id.patient_consult_main)
	private View patient_consult_main;
	@ViewInject(R.id.my_ll_back)
	private LinearLayout my_ll_back;
	@ViewInject(R.id.my_scoll)
	private ScrollView my_scoll;

	@ViewInject(R.id.user_consult_time)
	private TextView user_consult_time;

	@ViewInject(R.id.user_consult_question)
	private TextView user_consult_question;
	@ViewInject(R.id.user_consult_title)
	private TextView user_consult_title;
	@ViewInject(R.id.user_consult_wants_help)
	private TextView user_consult_wants_help;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.sex)
	private TextView sex;
	@ViewInject(R.id.age)
	private TextView age;

	@ViewInject(R.id.myAnswerEdt)
	private EditText myAnswerEdt;
	@ViewInject(R.id.myAnswerSend)
	private Button myAnswerSend;

	@ViewInject(R.id.otherContentView)
	private LinearLayout otherContentView;

	@ViewInject(R.id.userConsultAnswerList)
	private NoScrollListView mAnswerList;

	private Context mContext;
	/**
	 * Holds the question's picture URLs; initPics refills it in place rather than swapping the
	 * reference.
	 */
	private List<String> picsData = new ArrayList<String>();

	/**
	 * Read once in onCreate and sent with both the detail request and every reply, so each request
	 * is tied to the question that opened this screen.
	 */
	private String question_id;
	/**
	 * Tracks whether the extra-content panel is shown; addContent flips it together with the
	 * scroll view margin so the two stay in step.
	 */
	private boolean isOpen = false;

	private Uri mUri2;// 跳转到相机后,获取照片路径
	/**
	 * Collects the slots picked in the time dialog; selectTime's confirm reads the first entry and
	 * then empties the list.
	 */
	private List<TimeInfoBean> mTimes = new ArrayList<TimeInfoBean>();

	/**
	 * The same list object is passed to the adapter, so initData mutates it in place and calls
	 * notifyDataSetChanged instead of building a new adapter.
	 */
	private List<ConsultSeekBean> answerList = new ArrayList<ConsultSeekBean>();
	private ConsultAnswerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_detail);
		ViewUtils.inject(this);
		mContext = this;
		question_id = getIntent().getStringExtra("id");
		// Without an id there is nothing to request, so only a toast is shown and the screen stays
		// empty.
		if (TextUtils.isEmpty(question_id)) {
			ToastUtil.show(mContext, "暂无更多数据。。。");
		} else {
			initData();
		}
		// Runs in both branches, so the adapter and listeners exist before any server response can
		// arrive.
		initViews();
	}

	/**
	 * 首次进入时返回的图片集合
	 */
	private void initPics(List<String> data) {
		// Clearing first means a reload replaces the pictures rather than appending duplicates.
		picsData.clear();
		picsData.addAll(data);
		consultDetailPV.initPictures(picsData);
	}

	private void initViews() {
		titleBar.setTitle("问题详情");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setRightIvVisibility(View.GONE);
		titleBar.setRightIvRes(R.drawable.icon_patient);
		titleBar.setRightIvClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PatientFileActivity.class);
				startActivity(intent);
			}
		});

		otherContentView.setVisibility(View.GONE);
		myAnswerEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// beforeTextChanged sees the text as it was before the edit, so the final enabled
				// state is the one set in afterTextChanged.
				if (myAnswerEdt.getEditableText().toString().equals("")) {
					myAnswerSend.setEnabled(false);
				} else {
					myAnswerSend.setEnabled(true);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (myAnswerEdt.getEditableText().toString().equals("")) {
					myAnswerSend.setEnabled(false);
				} else {
					myAnswerSend.setEnabled(true);
					// A new listener is installed on every non-empty edit, replacing the previous
					// one; the send always posts the trimmed text with a null image URL.
					myAnswerSend.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The text stays in the box, and the screen open, until the server has taken it.
							upDataPictrue(null, myAnswerEdt.getText().toString().trim());
						}
					});

				}
			}
		});
		// Built after the list field exists and before initData's callback can call
		// notifyDataSetChanged on it.
		adapter = new ConsultAnswerAdapter(mContext, answerList);
		mAnswerList.setAdapter(adapter);
	}

	@OnClick(R.id.addContent)
	private void addContent(View view) {
		// Each toggle swaps the scroll view's bottom margin so the panel does not cover content.
		// From the closed state, the first tap gives 160dp and shows the panel, and the next tap
		// returns to 60dp and hides it.
		if (isOpen) {
			otherContentView.setVisibility(View.GONE);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			int px = PhoneUtil.dp2px(mContext, 60);
			lp.setMargins(0, 0, 0, px);
			my_scoll.setLayoutParams(lp);
			isOpen = false;
		} else {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			int px = PhoneUtil.dp2px(mContext, 160);
			lp.setMargins(0, 0, 0, px);
			my_scoll.setLayoutParams(lp);
			otherContentView.setVisibility(View.VISIBLE);
			isOpen = true;
		}
	}

	@OnClick(R.id.selectArt)
	private void selectArt(View view) {
		ToastUtil.show(mContext, "待开发中。。。");
	}

	@OnClick(R.id.selectPhone)
	private void selectPhone(View view) {
		File mySDCardFile = Environment.getExternalStorageDirectory();
		mySDCardFile.canWrite();

		boolean sdCardExist = hasSDCard();// 判断sd卡是否存在
		if (sdCardExist) {
			// The name comes from the current time, so the photo lands at external storage
			// /image/IMG_yyyyMMdd_HHmmss.jpg.
			String filename = getPhotoFileName();
			String uristring = Environment.getExternalStorageDirectory()
					+ "/image";
			File file = new File(uristring);
			if (!file.exists()) {
				file.mkdirs();
			}

			file = new File(file, filename);
			// Kept in a field because the camera writes to this URI and onActivityResult needs it
			// back to find the file.
			mUri2 = Uri.fromFile(file);
		} else {
			// With no mounted storage the URI is null; the camera still opens, and
			// onActivityResult then reports the failure.
			mUri2 = null;
		}
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				mUri2);
		startActivityForResult(openCameraIntent, Constant.PHOTO_PICK2);
	}

	@OnClick(R.id.selectPic)
	private void selectPic(View view) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("原图过大会导致上传缓慢，且会耗费大量流量，建议图片限制在10M以内，并在Wifi环境下上传图片。点击确认进入下一步");
		// On confirm, the gallery picker opens and its result comes back under PHOTO_PICK.
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, Constant.PHOTO_PICK);
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The camera result is read from the saved mUri2, and the gallery result from the URI in
		// the returned intent.
		switch (requestCode) {
		case Constant.PHOTO_PICK2:
			if (mUri2 != null) {
				getpicdata(mUri2);
			} else {
				ToastUtil.show(mContext, "sd卡不存在,上传失败");
			}
			break;
		case Constant.PHOTO_PICK:
			if (data != null) {
				getpicdata(data.getData());
			} else {
				Log.e(TAG, "数据为空");
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());


	/**
	 * Created as a field on the main thread, so handleMessage runs there even though initData
	 * posts to it from a network callback.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ConsultDetailBean bean = (ConsultDetailBean) msg.obj;
			Drawable d = getResources().getDrawable(R.drawable.border1);
			my_ll_back.setBackground(d);
			user_consult_time.setText(DateUtil.getDateToString(bean.getAddtime()));
			user_consult_title.setText(Html.fromHtml(bean.getTitle()));
			user_consult_question.setText(Html.fromHtml(bean.getProblemDescription()));
			user_consult_wants_help.setText(Html.fromHtml(bean.getBangzhu()));
			// The checks are nested: sex is shown only when a name exists, and the pictures load
			// only when both name and sex are present.
			if (!TextUtils.isEmpty(bean.getName())) {
				name.setText(bean.getName());
				if (!TextUtils.isEmpty(bean.getSex())) {
					sex.setText(bean.getSex());
					if (!TextUtils.isEmpty(bean.getAge())) {
						age.setText(bean.getAge());
					}
					// loadimg is split on a literal '|' (escaped for the regex), so "a|b" gives
					// two picture entries.
					initPics(ListUtils.stringToList(bean.getLoadimg(), "\\|"));
				}
			}
		}
	};

	/**
	 * 图片上传
	 */
	private void imageUpload(File tempFile, String path) {
		// Sends the compressed copy. On result code 1 the response's info holds the uploaded image
		// URL, which is posted as a picture reply with no text.
		mDataInterface.consultImageUploads(tempFile, new OnResponseListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object obj) {
				// The loading dialog is dismissed here although this request's onStart does not
				// show it.
				mLoadingDialog.dismiss();
				int resultCode = JsonUtil.getResultCode(obj.toString());
				if (resultCode == 1) {
					ToastUtil.show(mContext, "图片上传成功！");
					Response response = JSON.parseObject(obj.toString(),
							Response.class);
					String imgUrl = response.getInfo().toString();
					upDataPictrue(imgUrl, null);
				} else {
					ToastUtil.show(mContext, "图片上传失败！图片不得大于10M");
				}

			}

			@Override
			public void onFailed(int code, String message) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, "图片上传失败！");
			}
		});
	}

	@OnClick(R.id.selectTime)
	private void selectTime(View view) {
		// Each dialog gets a new MyFormView that reports taps to onFormItemClick.
		MyFormView formView = new MyFormView(mContext);
		formView.setOnItemCLickListener(this);
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("请选择出诊时间");
		builder.setContentView(formView);
		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the first collected slot is used; it is written as "week,dayTime"
						// into the reply box, which also enables the send button through the
						// TextWatcher.
						if (mTimes != null && mTimes.size() > 0) {
							mTimes.toString();
							TimeInfoBean mTimesbean = mTimes.get(0);
							myAnswerEdt.setText(mTimesbean.getWeek()+","+mTimesbean.getDayTime());
							mTimes.clear();
						} else {
							ToastUtil.show(mContext, "未选择");
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	/**
	 * Requests the question detail. The info part becomes a ConsultDetailBean, and seek_1, when
	 * present, becomes the answer list.
	 */
	private void initData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("question_id", question_id);
		mDataInterface.consultDetail(paramsMap, new OnResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object obj) {
				mLoadingDialog.dismiss();
				int resultCode = JsonUtil.getResultCode(obj.toString());
				if (resultCode == 1) {
					Response response = JSON.parseObject(obj.toString(),
							Response.class);

					// No data means the question info is an empty string and the answer list is empty or
					// missing.
					if (response.getInfo().toString().equals("")&& (response.getSeek_1() == null || response.getSeek_1().toString().equals(""))) {
						ToastUtil.debug(mContext, "暂无数据");
					} else {
						List<ConsultSeekBean> listresponse = null;
						ConsultDetailBean ConsultDetailBean = null;
						// When seek_1 is missing only the question is parsed. Any parse failure
						// returns before any view is touched.
						if (response.getSeek_1() == null) {
							try {
								ConsultDetailBean = JSON.parseObject(response
										.getInfo().toString(),
										ConsultDetailBean.class);
							} catch (Exception e) {
								ToastUtil.debug(mContext, "数据转换出错");
								return;
							}
						} else {
							try {
								ConsultDetailBean = JSON.parseObject(response
										.getInfo().toString(),
										ConsultDetailBean.class);
								listresponse = JSON.parseArray(
										response.getSeek_1().toString(),
										ConsultSeekBean.class);
							} catch (Exception e) {
								ToastUtil.debug(mContext, "数据转换出错");
								return;
							}
						}

						// The bean goes through the handler rather than filling views directly
						// here.
						if (ConsultDetailBean != null) {
							Message m = handler.obtainMessage();
							m.obj = ConsultDetailBean;
							m.sendToTarget();
						}

						// An empty or missing answer list leaves the answers already shown in
						// place.
						if (listresponse != null && listresponse.size() > 0) {
							answerList.clear();
							answerList.addAll(listresponse);
							adapter.notifyDataSetChanged();
						}

					}
				} else {
					ToastUtil.debug(mContext, "数据请求失败");
				}

			}

			@Override
			public void onFailed(int code, String message) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, message);
			}
		});
	}

	@Override
	public void onFormItemClick(TimeInfoBean timeInfo) {
		// Only slots with status 1 are kept; tapping the same slot twice adds it twice, and only
		// the first entry is read on confirm.
		if (timeInfo.getStatus() == 1) {
			mTimes.add(timeInfo);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Callers pass exactly one of imgUrl and text, and the other is sent as null, so the same
	 * request posts both text and picture replies.
	 */
	protected void upDataPictrue(String imgUrl, final String text) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("doctor_id", WdfApplication.getDoctorId());
		paramsMap.put("question_id", question_id);
		paramsMap.put("reply", text);
		paramsMap.put("picture", imgUrl);
		mDataInterface.mImageUploads(paramsMap, new OnResponseListener() {
			@Override
			public void onStart() {
				// The dialog shown here is dismissed in both onSuccess and onFailed.
				mLoadingDialog.show();
			}

			@Override
			public void onSuccess(Object obj) {
				mLoadingDialog.dismiss();
				int resultCode = JsonUtil.getResultCode(obj.toString());
				if (resultCode == 1) {
					if (text != null) {
						// A text reply closes the screen once the server has taken it.
						myAnswerEdt.setText("");
						finish();
						ToastUtil.show(mContext, "消息已发送成功！");
						return;
					}
					Response response = JSON.parseObject(obj.toString(),
							Response.class);
					// After a picture reply, a non-empty info triggers initData, so the new answer
					// appears in the list.
					if (response.getInfo().toString().equals("")) {
						ToastUtil.debug(mContext, "暂无数据");
					} else {
						initData();
					}
				} else {
					ToastUtil.debug(mContext, "数据请求失败");
				}
			}

			@Override
			public void onFailed(int code, String message) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, message);
			}
		});
	}

	/**
	 * 图片名称
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		// Two captures within the same second get the same file name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 获取图片返回路径整理数据
	 */
	public void getpicdata(Uri uri) {
		if (uri != null) {
			String imagePath = PictureUtil.getRealPathFromURI(mContext, uri);
			File tempFile = new File(imagePath);
			Bitmap pic3Bitmap = PictureUtil.decodeUriAsBitmap(mContext, Uri.fromFile(tempFile));
			// A bitmap that cannot be decoded ends the method with no message.
			if (pic3Bitmap != null) {
				Bitmap mbitmap = CompressImageUtil.comp(pic3Bitmap);
				// 压缩后的图片另存为原文件名加"1"
				int dot = imagePath.lastIndexOf(".") > imagePath.lastIndexOf("/") ? imagePath.lastIndexOf(".") : imagePath.length();
				// dot is the last '.' only when it falls after the last '/', otherwise the path
				// length. So /sdcard/image/IMG_a.jpg becomes /sdcard/image/IMG_a1.jpg, and
				// /x.d/photo becomes /x.d/photo1.
				File file1 = new File(imagePath.substring(0, dot) + "1" + imagePath.substring(dot));
				// A copy left by an earlier upload of the same image is removed before writing.
				if (file1.exists()) {
					file1.delete();
				}
				try (FileOutputStream out = new FileOutputStream(file1)) {
					if (mbitmap.compress(Bitmap.CompressFormat.PNG, 80, out)) {// 百分比
						out.flush();
						out.close();
						// The upload starts only after the stream is flushed and closed, so the
						// file is complete when sent.
						imageUpload(file1, imagePath);
					} else {
						ToastUtil.show(mContext, "上传失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(mContext, "上传失败");
				}
			}
		} else {
			ToastUtil.show(mContext, "上传失败");
		}
	}

	
	/**
	 * 判断是否有sd卡
	 */
	public static boolean hasSDCard() {
		// Returns true only for MEDIA_MOUNTED; any other state, including a read-only mount,
		// counts as no card.
		String status = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(status)) {
			return false;
		}
		return true;
	}
	
}
