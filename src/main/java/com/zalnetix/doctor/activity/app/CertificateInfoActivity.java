/*
 * Collects document photos for a doctor's registration and submits them with the account details
 * passed in from the previous screen. Each image tap opens the gallery with its own request code.
 * onActivityResult decodes the chosen image into the matching preview and resolves its file path
 * for upload. The submit handler requires the head, ID card and occupation images, adds the
 * position image only when one is set, and posts everything as a multipart request. A successful
 * reply opens the waiting screen and closes this one. Decoded bitmaps are recycled when replaced
 * and again on destroy.
 */
package com.zalnetix.doctor.activity.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.activity.common.WaitReplyActivity;
import com.zalnetix.doctor.constants.Constant;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.PictureUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.CircleImageView;
import com.zalnetix.doctor.widget.LoadingDialog;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

public class CertificateInfoActivity extends BaseActivity {
	@ViewInject(R.id.doctorHeadCiv)
	private CircleImageView doctorHeadCiv;
	@ViewInject(R.id.IDPicSelect)
	private ImageView idCardPic;
	@ViewInject(R.id.occupationPicSelect)
	private ImageView occupationPic;
	@ViewInject(R.id.positionPicSelect)
	private ImageView positionPic;
	@ViewInject(R.id.certificateTitleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.uploadHeadImg)
	private LinearLayout uploadHeadImg;
	/**
	 * Each bitmap backs one preview view and is recycled before a replacement is decoded into its
	 * slot.
	 */
	private Bitmap headBitmap;
	private Bitmap idBitmap;
	private Bitmap occupationBmp;
	private Bitmap positionBmp;
	private Context mContext;
	/**
	 * A non-null file marks that image as chosen. next uses these to decide whether submission may
	 * proceed.
	 */
	private File headPicFile;// 头像图片文件
	private File idCardPicFile; // 身份证图片文件
	private File occupationPicFile; // 职业相关文件对象
	private File positionPicFile; // 职位文件对象
	private String loginName; // 用户名
	private String phone; // 手机号
	private String code; // 验证码
	private String pass; // 密码
	private String realName; // 真实姓名
	private String hospital; // 所在医院
	private String office; // 科室
	private String position; // 职位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificate);
		ViewUtils.inject(this);
		mContext = this;
		initDatas();
		initViews();
	}

	private void initDatas() {
		// Without extras, every account field stays null, and next still adds them to the request.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			loginName = bundle.getString("loginName");
			phone = bundle.getString("phone");
			code = bundle.getString("code");
			pass = bundle.getString("pass");
			realName = bundle.getString("realName");
			hospital = bundle.getString("hospital");
			office = bundle.getString("office");
			position = bundle.getString("position");
		}
	}

	private void initViews() {
		titleBar.setTitle("证件资料填写");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@OnClick({ R.id.uploadHeadImg, R.id.doctorHeadCiv })
	private void uploadHeadImg(View v) {
		// This picks from the external image store with any image MIME type. The request code
		// routes the result to the matching case in onActivityResult.
		Intent intent = new Intent(
				Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// 打开相册
		startActivityForResult(intent, Constant.PHOTO_HEAD);
	}
	
	@OnClick({ R.id.IDPicSelect})
	private void IDPicSelect(View v) {
		Intent intent = new Intent(
				Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// 打开相册
		startActivityForResult(intent, Constant.PHOTO_ID);
	}
	
	@OnClick({ R.id.occupationPicSelect})
	private void occupationPicSelect(View v) {
		Intent intent = new Intent(
				Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// 打开相册
		startActivityForResult(intent, Constant.PHOTO_OCCUPATION);
	}
	
	@OnClick({ R.id.positionPicSelect})
	private void positionPicSelect(View v) {
		Intent intent = new Intent(
				Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// 打开相册
		startActivityForResult(intent, Constant.PHOTO_POSITION);
	}

	final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked, not resultCode. Null data just produces a debug toast
		// and leaves the earlier choice and preview in place.
		switch (requestCode) {
		case Constant.PHOTO_HEAD:
			if (data != null) {
				Uri uri = data.getData();
				// The old bitmap is recycled before the new one replaces it in the view. The head
				// case also hides the upload prompt and reveals the circular preview.
				if (headBitmap != null) {
					headBitmap.recycle();
				}
				uploadHeadImg.setVisibility(View.INVISIBLE);
				doctorHeadCiv.setVisibility(View.VISIBLE);
				headBitmap = PictureUtil.decodeUriAsBitmap(mContext, uri);
				doctorHeadCiv.setImageBitmap(headBitmap);
				// The gallery URI is resolved to a file path because the upload adds a File, not
				// the content URI.
				String path = PictureUtil.getRealPathFromURI(mContext, uri);
				headPicFile = new File(path);
			} else {
				ToastUtil.debug(mContext, "图片数据为空");
			}
			break;
		case Constant.PHOTO_ID:
			if (data != null) {
				Uri uri = data.getData();
				if (idBitmap != null) {
					idBitmap.recycle();
				}
				idBitmap = PictureUtil.decodeUriAsBitmap(mContext, uri);
				idCardPic.setImageBitmap(idBitmap);
				String path = PictureUtil.getRealPathFromURI(mContext, uri);
				idCardPicFile = new File(path);
			} else {
				ToastUtil.debug(mContext, "图片数据为空");
			}
			break;
		case Constant.PHOTO_OCCUPATION:
			if (data != null) {
				Uri uri = data.getData();
				if (occupationBmp != null) {
					occupationBmp.recycle();
				}
				occupationBmp = PictureUtil.decodeUriAsBitmap(mContext, uri);
				occupationPic.setImageBitmap(occupationBmp);
				String path = PictureUtil.getRealPathFromURI(mContext, uri);
				occupationPicFile = new File(path); 
			} else {
				ToastUtil.debug(mContext, "图片数据为空");
			}
			break;
		case Constant.PHOTO_POSITION:
			if (data != null) {
				Uri uri = data.getData();
				if (positionBmp != null) {	
					positionBmp.recycle();
				}
				positionBmp = PictureUtil.decodeUriAsBitmap(mContext, uri);
				positionPic.setImageBitmap(positionBmp);
				String path = PictureUtil.getRealPathFromURI(mContext, uri);
				positionPicFile = new File(path); 
			} else {
				ToastUtil.debug(mContext, "图片数据为空");
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@OnClick(value=R.id.submit_attestation)
	private void next(View v){
		// headPic不能为空
		if (headPicFile == null) {
			ToastUtil.show(mContext, "请上传您的头像");
			return;
		} 
		// idCardPic不能为空
		if (idCardPicFile == null) {
			ToastUtil.show(mContext, "请上传您的身份证正面照");
			return;
		} 
		// occupationPic不能为空
		if (occupationPicFile == null) {
			ToastUtil.show(mContext, "请上传您的职业注册证");
			return;
		} 
		// This is reached only when the head, ID card and occupation files are all set. Each
		// missing one above returns early with its own toast, so one tap shows at most one
		// message.
		RequestParams params = new RequestParams();
		params.addBodyParameter("loginName", loginName);
		params.addBodyParameter("password", pass);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("code", code);
		params.addBodyParameter("doctor_name", realName);
		params.addBodyParameter("hospital_name", hospital);
		params.addBodyParameter("office_name", office);
		params.addBodyParameter("position", position);
		params.addBodyParameter("head", headPicFile);
		params.addBodyParameter("card_pic", idCardPicFile);
		params.addBodyParameter("physiciancation_pic", occupationPicFile);
		// The position certificate is optional, so its key is left out entirely when no image was
		// chosen.
		if (positionPicFile != null) {
			params.addBodyParameter("technical_pic", positionPicFile);
		}
		
		// onStart here builds a fresh loading dialog with its own message and assigns it to
		// mLoadingDialog, replacing the base class dialog. The other two callbacks then dismiss
		// that new instance.
		mDataInterface.register(params, new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int resultCode = JsonUtil.getResultCode(t.toString());
				if (resultCode == 1) {
					// Both branches toast the info field of the parsed Response. Only code 1 opens
					// the waiting screen and finishes this activity, so on any other code the user
					// can correct the data and resubmit.
					ToastUtil.show(mContext, JSON.parseObject(t.toString(), Response.class).getInfo().toString());
					Intent intent = new Intent(mContext,
							WaitReplyActivity.class);
					startActivity(intent);
					finish();
				} else {
					ToastUtil.show(mContext, JSON.parseObject(t.toString(), Response.class).getInfo().toString());
				}
			}

			@Override
			public void onStart() {
				LoadingDialog.Builder builder = new LoadingDialog.Builder(
						mContext);
				builder.setLoadMessage("注册提交中,请稍候...");
				mLoadingDialog = builder.create();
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

	/**
	 * All four bitmaps are recycled once the activity is destroyed, when their views are gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (headBitmap != null) {
			headBitmap.recycle();
		}
		if (idBitmap != null) {
			idBitmap.recycle();
		}
		if (occupationBmp != null) {
			occupationBmp.recycle();
		}
		if (positionBmp != null) {
			positionBmp.recycle();
		}
	}
}
