/*
 * Shows a health file as a timeline, with the input list reversed so its last record becomes the
 * first row. Each record's type picks a card colour, a title and the screen a tap opens: 3 opens
 * AppointDetailActivity, 2 opens PatientCheckinActivity and 1 opens ConsultDetailActivity. Rows
 * are recycled through a ViewHolder stored as the view's tag, so each of the three branches
 * rewrites the background and texts it shows on every bind.
 */
package com.zalnetix.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.patient.AppointDetailActivity;
import com.zalnetix.doctor.activity.patient.ConsultDetailActivity;
import com.zalnetix.doctor.activity.patient.PatientCheckinActivity;
import com.zalnetix.doctor.entity.HealthFileBean;
import com.zalnetix.doctor.util.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class HealthFileAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<HealthFileBean> data;
	private LayoutInflater mInflater;
	
	public HealthFileAdapter(Context context,List<HealthFileBean> list){
		mContext = context;
		// The adapter keeps its own reversed copy, so later changes to the caller's list are not
		// seen here.
		data = reverse(list);
		mInflater = LayoutInflater.from(mContext);
	}
	
	// Returns a reversed copy of the list
	private List<HealthFileBean> reverse(List<HealthFileBean> data){
		List<HealthFileBean> list = new ArrayList<HealthFileBean>();;
		// Null or empty input returns the empty list, so data is never null after construction;
		// for example, [A, B, C] becomes [C, B, A].
		if(data!=null && data.size()>0){
			for(int i=(data.size()-1);i>=0;i--){
				list.add(data.get(i));
			}
			return list;
		}else{
			return list;
		}
	}
	
	@Override
	public int getCount() {
		if(data == null){
			data = new ArrayList<HealthFileBean>();
		}
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.health_file_line_item, parent, false);
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the first row hides view_1. The else branch restores it on recycled cells that were
		// once at position 0.
		if(position == 0){
			holder.view_1.setVisibility(View.INVISIBLE);
		}else{
			holder.view_1.setVisibility(View.VISIBLE);
		}
		
		final HealthFileBean bean = data.get(position);
		// The same addtime is formatted twice: getDateToString4 for the timeline label here, and
		// getDateToString2 for the time inside the card.
		holder.fileTime.setText(DateUtil.getDateToString4(bean.getAddtime()));
		
		// Type 3 uses the green card and passes both the id and the status to the detail screen.
		if(bean.getType() == 3){
			holder.fileContent.setBackgroundResource(R.drawable.conv_green);
			holder.fileTitle.setText("预约加号");
			holder.mContent.setText(bean.getTitle());
			
			if(!TextUtils.isEmpty(bean.getDisease())){
				holder.mDisease.setText("["+bean.getDisease()+"]");
			}else{
				holder.mDisease.setText("");
			}
			
			holder.mTime.setText(DateUtil.getDateToString2(bean.getAddtime()));
			// Without an id, the card is made non-clickable instead of getting a listener. Setting
			// a listener in the other branch makes the view clickable again.
			if(TextUtils.isEmpty(bean.getId())){
				holder.healthFile.setClickable(false);
			}else{
				holder.healthFile.setOnClickListener(new View.OnClickListener() {
						
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,AppointDetailActivity.class);
						intent.putExtra("id", bean.getId());
						// The status must be a decimal integer string; otherwise parseInt throws
						// NumberFormatException when the card is tapped.
						intent.putExtra("type", Integer.parseInt(bean.getStatus()));
						mContext.startActivity(intent);
					}
				});
			}
		}else if(bean.getType() == 2){
			// Type 2 uses the yellow card, and its tap passes only the id.
			holder.fileContent.setBackgroundResource(R.drawable.conv_yellow);
			holder.fileTitle.setText("患者报到");
			holder.mContent.setText(bean.getTitle());
			
			if(!TextUtils.isEmpty(bean.getDisease())){
				holder.mDisease.setText("["+bean.getDisease()+"]");
			}else{
				holder.mDisease.setText("");
			}
			
			holder.mTime.setText(DateUtil.getDateToString2(bean.getAddtime()));
			if(TextUtils.isEmpty(bean.getId())){
				holder.healthFile.setClickable(false);
			}else{
				holder.healthFile.setOnClickListener(new View.OnClickListener() {
						
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,PatientCheckinActivity.class);
						intent.putExtra("id", bean.getId());
						mContext.startActivity(intent);
					}
				});
			}
		}else if(bean.getType() == 1){
			// Type 1 uses the blue card and opens the consultation detail with the id alone.
			holder.fileContent.setBackgroundResource(R.drawable.conv_blue);
			holder.fileTitle.setText("患者咨询");
			holder.mContent.setText(bean.getTitle());
			
			if(!TextUtils.isEmpty(bean.getDisease())){
				holder.mDisease.setText("["+bean.getDisease()+"]");
			}else{
				holder.mDisease.setText("");
			}
			
			holder.mTime.setText(DateUtil.getDateToString2(bean.getAddtime()));
			if(TextUtils.isEmpty(bean.getId())){
				holder.healthFile.setClickable(false);
			}else{
				holder.healthFile.setOnClickListener(new View.OnClickListener() {
						
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,ConsultDetailActivity.class);
						intent.putExtra("id", bean.getId());
						mContext.startActivity(intent);
					}
				});
			}
		}
		
		return convertView;
	}

	class ViewHolder{
		@ViewInject(R.id.fileContent)
		private LinearLayout fileContent;
		@ViewInject(R.id.fileTitle)
		private TextView fileTitle;
		@ViewInject(R.id.content)
		private TextView mContent;
		@ViewInject(R.id.disease)
		private TextView mDisease;
		@ViewInject(R.id.time)
		private TextView mTime;
		@ViewInject(R.id.fileTime)
		private TextView fileTime;
		@ViewInject(R.id.view_1)
		private View view_1;
		
		@ViewInject(R.id.healthFileLayout)
		private LinearLayout healthFile;
	}
}
