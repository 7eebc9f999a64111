/*
 * Drives a two-level expandable list: each GroupBean is a header, and the UserListInfo entries
 * from its getUser_list() are its children. Child counts and child rows read straight from each
 * group's user list, so that list must be non-null for every group. Both levels recycle their
 * views through separate ViewHolder classes stored as view tags. Ids are plain positions, and
 * hasStableIds returns false.
 */
package com.zalnetix.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.entity.GroupBean;
import com.zalnetix.doctor.entity.UserListInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class PatientListAdapter extends BaseExpandableListAdapter{

	private List<GroupBean> groupData;
	private List<UserListInfo> childData;
	private Context mContext;
	
	private LayoutInflater mInflater;
	
	public PatientListAdapter(Context context,List<GroupBean> groups){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		groupData = groups;
	}
	
	@Override
	public int getGroupCount() {
		// A null group list becomes empty, giving zero groups.
		if(groupData == null){
			groupData = new ArrayList<GroupBean>();
		}
		return groupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is the size of that group's user list, read fresh on every call.
		return groupData.get(groupPosition).getUser_list().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return  groupData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the UserListInfo at childPosition within that group's user list, the same entry
		// getChildView binds.
		return groupData.get(groupPosition).getUser_list().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		GroupViewHolder holder;
		if(convertView == null){
			holder = new GroupViewHolder();
			convertView = mInflater.inflate(R.layout.patient_list_group_item, parent, false);
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		String groupName = groupData.get(groupPosition).getGroup_name() ;
		holder.group_name.setText(groupName);
		
		// The arrow follows the expanded state passed in by the list and is reset on every bind,
		// so recycled headers never keep a stale arrow.
		if(isExpanded){
			holder.group_arrow.setImageResource(R.drawable.arrow_up);
		}else{
			holder.group_arrow.setImageResource(R.drawable.arrow_down);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		ChildViewHolder holder;
		if(convertView == null){
			holder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.patient_list_child_item, parent, false);
			ViewUtils.inject(holder,convertView);
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}
		UserListInfo info = groupData.get(groupPosition).getUser_list().get(childPosition);
		
		if(info.getUser_info()!=null){
			holder.name.setText(info.getUser_info().getName());
			// An empty mark shows the placeholder "(备注)"; otherwise the mark is wrapped in
			// parentheses, so "VIP" becomes "(VIP)".
			if(TextUtils.isEmpty(info.getUser_info().getMark())){
				holder.mark.setText("(备注)");
			}else{
				holder.mark.setText("("+info.getUser_info().getMark()+")");
			}
			
			holder.sex.setText(info.getUser_info().getSex());
			holder.age.setText(info.getUser_info().getAge());
			
			// Plus, report and question info are read without null checks, so each must be
			// non-null whenever user_info is. Each section shows only when its id is non-empty.
			if(TextUtils.isEmpty( info.getPlus_info().getId())){
				// GONE removes the section from layout, so the row shrinks instead of leaving a
				// gap.
				holder.myplus.setVisibility(View.GONE);
			}else {
				holder.plus.setText(info.getPlus_info().getDisease());
				holder.myplus.setVisibility(View.VISIBLE);
			}
			
			if(TextUtils.isEmpty( info.getReport_info().getId())){
				holder.myreport.setVisibility(View.GONE);
			}else {
				holder.report.setText(info.getReport_info().getDisease());
				holder.myreport.setVisibility(View.VISIBLE);
			}
			
			if(TextUtils.isEmpty( info.getQuestion_info().getId())){
				holder.myquestion.setVisibility(View.GONE);
			}else {
				// The plus and report sections show a disease, but the question section shows its
				// title.
				holder.question.setText(info.getQuestion_info().getTitle());
				holder.myquestion.setVisibility(View.VISIBLE);
			}
			
		}else{
			// A recycled row must not keep the previous patient's fields.
			holder.name.setText("");
			holder.mark.setText("");
			holder.sex.setText("");
			holder.age.setText("");
			holder.myplus.setVisibility(View.GONE);
			holder.myreport.setVisibility(View.GONE);
			holder.myquestion.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so child click listeners set on the list receive taps.
		return true;
	}

	class GroupViewHolder{
		@ViewInject(R.id.patient_group_name)
		private TextView group_name;
		@ViewInject(R.id.patient_group_arrow)
		private ImageView group_arrow;
		@ViewInject(R.id.patient_group_layout)
		private RelativeLayout group_layout;
	}
	
	class ChildViewHolder{
		@ViewInject(R.id.name)
		private TextView name;
		@ViewInject(R.id.mark)
		private TextView mark;
		@ViewInject(R.id.age)
		private TextView age;
		@ViewInject(R.id.sex)
		private TextView sex;
		
		@ViewInject(R.id.plus)
		private TextView plus;
		@ViewInject(R.id.myplus)
		private LinearLayout myplus;
		
		@ViewInject(R.id.report)
		private TextView report;
		@ViewInject(R.id.myreport)
		private LinearLayout myreport;
		
		@ViewInject(R.id.question)
		private TextView question;
		@ViewInject(R.id.myquestion)
		private LinearLayout myquestion;
	}
}
