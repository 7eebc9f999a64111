/*
 * Binds handled appointment records into list rows, inflating has_handle_plus_item only when no
 * recycled view is passed in and caching its text views in a tagged ViewHolder. Numeric codes on
 * each AppointListBean become labels by indexing the fixed string arrays, so every code must fall
 * inside its array's range or the bind throws ArrayIndexOutOfBoundsException.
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

public class HasHandlePlusAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<AppointListBean> list;
	private LayoutInflater mInflater;
	/**
	 * Indexed by getDay_time(): 1 to 3 pick a period of day, and 0 adds no label.
	 */
	private String[] times = new String[]{"","上午","下午","晚上"};
	/**
	 * Indexed by getOrder_status(); the valid codes are 0 to 3.
	 */
	private String[] status = new String[]{"预约申请中","已通过","未通过","已取消加号"};
	/**
	 * Indexed by getSex(): 0 maps to the female label and 1 to the male label.
	 */
	private String []genders = new String[]{"女","男"};
	
	public HasHandlePlusAdapter(Context context,List<AppointListBean> data){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		list = data;
	}
	
	@Override
	public int getCount() {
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
			convertView = mInflater.inflate(R.layout.has_handle_plus_item, parent, false);
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		AppointListBean data = list.get(position);
		
		String disease = data.getDisease();
		// A null or empty disease falls back to a placeholder, so the brackets never show empty.
		if(TextUtils.isEmpty(disease)){
			disease = "暂无";
		}
		holder.disease.setText("["+disease+"]");
		holder.describe.setText(data.getDescribe());
		holder.order_status.setText(status[data.getOrder_status()]);
		holder.realName.setText(data.getReal_name());
		holder.gender.setText(genders[data.getSex()]);
		holder.age.setText(data.getAge()+"岁");
		String date = DateUtil.getDateToString4(data.getOrder_time());
		// The formatted date, the period label and a fixed clinic suffix are joined with no
		// separator; with day_time 2 the row reads the date followed by "下午门诊".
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
		@ViewInject(R.id.appoint_status)
		private TextView order_status;
		@ViewInject(R.id.appointGender)
		private TextView gender;
		@ViewInject(R.id.appointAge)
		private TextView age;
	}
}
