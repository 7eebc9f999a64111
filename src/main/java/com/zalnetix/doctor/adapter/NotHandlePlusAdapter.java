/*
 * Binds AppointListBean items into list rows showing disease, description, patient name and
 * appointment time. It inflates not_handle_plus_item only when no recycled view is given and
 * caches the row's text views in a ViewHolder stored as the view's tag.
 */
package com.zalnetix.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.entity.AppointListBean;
import com.zalnetix.doctor.util.DateUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class NotHandlePlusAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<AppointListBean> list;
	private LayoutInflater mInflater;
	/**
	 * Indexed by getDay_time(); only 0 to 3 are valid, and 0 adds no period label.
	 */
	private String[] times = new String[]{"","上午","下午","晚上"};
	
	public NotHandlePlusAdapter(Context context,List<AppointListBean> data){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		list = data;
	}
	
	@Override
	public int getCount() {
		// A null list becomes empty, so the list shows no rows.
		if(list == null){
			list = new ArrayList<AppointListBean>();
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView ==null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.not_handle_plus_item, parent, false);
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		AppointListBean data = list.get(position);
		
		String disease = data.getDisease();
		if(TextUtils.isEmpty(disease)){
			// A missing disease shows a placeholder inside the brackets.
			disease = "暂无";
		}
		
		holder.disease.setText("["+disease+"]");
		holder.describe.setText(data.getDescribe());
		holder.realName.setText(data.getReal_name());
		
		String date = DateUtil.getDateToString4(data.getOrder_time());
		// The formatted date, the period label and a fixed clinic suffix are joined with no
		// separator; for example, day_time 1 appends "上午门诊" after the date.
		holder.time.setText(date+times[data.getDay_time()]+"门诊");
		
		return convertView;
	}

	class ViewHolder{
		@ViewInject(R.id.appointDescribe)
		private TextView describe;
		@ViewInject(R.id.appointRealName)
		private TextView realName;
		@ViewInject(R.id.appointDisease)
		private TextView disease;
		@ViewInject(R.id.appointTime)
		private TextView time;
		
	}
}
