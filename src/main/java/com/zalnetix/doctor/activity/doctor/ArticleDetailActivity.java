/*
 * Shows one article. Its id, share domain and title arrive as Intent extras, and the full body is
 * fetched from the server by aid. onCreate sets up the title bar with a share icon, and initDatas
 * then builds the share text and sends the request. The success callback parses the article and
 * passes it through a Handler, which fills the title, author, read count, date and HTML body.
 */
package com.zalnetix.doctor.activity.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.entity.ArticleDetail;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.DateUtil;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ShareUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.LoadingDialog;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class ArticleDetailActivity extends BaseActivity {

	@ViewInject(R.id.articleDetailBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.article_title)
	private TextView article_title;
	@ViewInject(R.id.article_from)
	private TextView article_from;
	@ViewInject(R.id.read_num)
	private TextView article_read_num;
	@ViewInject(R.id.time)
	private TextView article_time;
	@ViewInject(R.id.article_content)
	private TextView article_content;
	private Context mContext;
	private String aid;
	private String domain;
	private String title = "";
	/**
	 * Holds only the separator at first; initDatas wraps it as title + separator + domain, so
	 * title "Flu" and domain "D" give "Flu  链接：D".
	 */
	private String shareText = "  链接：";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail);
		ViewUtils.inject(this);
		mContext = this;

		titleBar.setTitle("文章详情");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setRightIvVisibility(View.VISIBLE);
		titleBar.setRightIvRes(R.drawable.icon_share);
		titleBar.setRightIvClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads shareText when tapped, so the share carries the title-and-domain text
				// built in initDatas.
				ShareUtil s = new ShareUtil(mContext, shareText, "");
				s.share(s.getShareText(), s.getmImgPath());
			}
		});
		initDatas();
	}

	private void initDatas() {
		Intent intent = getIntent();
		domain = intent.getStringExtra("domain");
		aid = intent.getStringExtra("aid");
		title = intent.getStringExtra("title");
		shareText = title + shareText + domain;
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("aid", aid);
		mDataInterface.articleDetail(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {
				// Replaces the BaseActivity dialog with one carrying an article-loading message;
				// onSuccess and onFailed dismiss this new instance through the same field.
				LoadingDialog.Builder  builder = new LoadingDialog.Builder(mContext);
				builder.setLoadMessage("文章加载中，请稍候...");
				mLoadingDialog = builder.create();
				mLoadingDialog.show();
			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response response = JSON.parseObject(t.toString(),
							Response.class);
					ArticleDetail data = JSON.parseObject(response.getInfo()
							.toString(), ArticleDetail.class);
						// The parsed article goes through the Handler, whose handleMessage sets
						// the views.
						Message msg = handler.obtainMessage();
						msg.obj = data;
						msg.sendToTarget();
					
					
				} else {
					ToastUtil.debug(mContext, "数据获取出错");
				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				// On failure the dialog is dismissed and nothing else is shown.
				mLoadingDialog.dismiss();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ArticleDetail data = (ArticleDetail) msg.obj;
			if (data != null) {
				initViews(data);
			}
		}

		private void initViews(ArticleDetail data) {
			article_title.setText(data.getTitle());
			article_from.setText(data.getDoctor_name());
			article_read_num.setText(data.getRead_num());
			article_time.setText(DateUtil.getDateToString(data.getTime()));
			String content = data.getContent();
			// A null body leaves the content view as laid out instead of passing null to
			// Html.fromHtml.
			if (content != null) {
				article_content.setText(Html.fromHtml(content));
			}
			
			// Makes links inside the HTML body respond to taps.
			article_content.setMovementMethod(LinkMovementMethod.getInstance());
			
		}
	};

	@Override
	public void onBackPressed() {
		finish();
	}
}
