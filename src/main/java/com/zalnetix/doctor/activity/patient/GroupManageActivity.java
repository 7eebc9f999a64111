/*
 * Lets the doctor manage patient groups in a drag-sort list: reorder by dragging, delete by
 * removing a row, rename through an adapter callback, and add through a dialog. groupList is the
 * single list behind the adapter. initData fills it from the server, and each edit changes it
 * locally first, then sends a request whose reply only shows a toast. The type and edit_position
 * fields carry the pending dialog's mode and target row from addPatientGroup or onEdit to
 * onConfirmClick, the EditEndCallback method. After an add succeeds the list is reloaded so the
 * new row carries the server's data.
 */
package com.zalnetix.doctor.activity.patient;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.adapter.GroupManageListAdapter;
import com.zalnetix.doctor.entity.GroupBean;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.EditDialog;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.zalnetix.doctor.widget.drag.DragSortListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupManageActivity extends BaseActivity implements 
		GroupManageListAdapter.EditGroupNameCallbak, EditDialog.EditEndCallback{

	@ViewInject(R.id.groupManageBar)
	private MyTitleBar titleBar;

	@ViewInject(R.id.patientGroupDSLV)
	private DragSortListView patientGroupList;

	private GroupManageListAdapter adapter;
	private Context mContext;

	/**
	 * Shared with the adapter built in initViews, so changes made here appear after
	 * notifyDataSetChanged.
	 */
	private List<GroupBean> groupList = new ArrayList<>();
	/**
	 * type is 0 for add and 1 for rename. edit_position is the row being renamed and is read only
	 * when type is 1.
	 */
	private int edit_position, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_manage);
		ViewUtils.inject(this);
		mContext = this;
		initData();
		initViews();
	}

	/**
	 * 获取分组数据
	 */
	private void initData() {
		// The list changes only on result code 1 with a non-empty info array. Any other result
		// code is ignored without a message.
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("doctor_id", WdfApplication.getDoctorId());
		paramsMap.put("hospital_id", WdfApplication.getHospitalId());
		mDataInterface.groupList(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				if (result == 1) {//数据获取成功
					Response response = JSON.parseObject(t.toString(), Response.class);
					if(response.getInfo().toString().equals("")){
						ToastUtil.debug(mContext, "暂无数据");
					}else{
						List<GroupBean> data = JSON.parseArray(
								response.getInfo().toString(), GroupBean.class);
						if (null != data && data.size() > 0) {
							// The server's rows replace the list. An empty or null result
							// leaves it unchanged.
							groupList.clear();
							groupList.addAll(data);
							adapter.notifyDataSetChanged();
						}
					}

				}
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	private void initViews() {
		titleBar.setTitle("分组管理");
		titleBar.setLeftBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setRightBtnVisibility(View.VISIBLE);
		titleBar.setRightBtnTxt("完成");
		// This button submits nothing itself, because each add, rename, move and removal has
		// already been sent as it happened.
		titleBar.setRightBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.show(mContext, "已提交完成!");
				onBackPressed();
			}
		});
		// Dropping a row reorders groups and removing a row deletes one, both through the
		// listeners below.
		patientGroupList.setDropListener(onDrop);
		patientGroupList.setRemoveListener(onRemove);
		adapter = new GroupManageListAdapter(mContext, groupList);
		// Routes the adapter's rename requests to onEdit.
		adapter.setEditNameCallbak(this);
		patientGroupList.setAdapter(adapter);
		patientGroupList.setDragEnabled(true);
	}

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Dropping a row back where it started sends no request.
			if (from != to) {
				GroupBean movedGroup = (GroupBean) adapter.getItem(from);
				GroupBean item = (GroupBean) adapter.getItem(to);
				// The server gets the moved group's id and the id of the group whose place it takes,
				// e.g. dragging row 3 to row 1 sends row 1's id as id2.
				changeGroup(movedGroup.getId(), item.getId());
				// The local order changes right away and is not restored if the server call fails.
				adapter.remove(from);
				adapter.insert(movedGroup, to);
				adapter.notifyDataSetChanged();
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// The group's id is read before the row is removed, and the row is dropped without
			// waiting for the server's reply.
			GroupBean bean = (GroupBean) adapter.getItem(which);
			removeGroup(bean.getId());
			adapter.remove(which);
		}
	};

	/**
	 * Each of the four request methods works the same way: the loading dialog shows on start and
	 * is dismissed on reply. Code 1 then toasts the server's info text, and any other code gives
	 * only a debug toast.
	 */
	private void changeGroup(String id1,String id2) {
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("doctor_id", WdfApplication.getDoctorId());
		paramsMap.put("hospital_id", WdfApplication.getHospitalId());
		paramsMap.put("id1", id1);
		paramsMap.put("id2", id2);
		mDataInterface.changeGroup(paramsMap, new OnResponseListener() {
			
			@Override
			public void onStart() {
				mLoadingDialog.show();
			}
			
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				if(result == 1){
					Response response = JSON.parseObject(t.toString(), Response.class);
					ToastUtil.show(mContext, response.getInfo().toString());
				}else{
					ToastUtil.debug(mContext, "数据获取出错");
				}
			}
			
			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	protected void removeGroup(String groupId) {
		Map<String, String> paramsMap = new HashMap<>();
		// Only the group id is sent, with no doctor or hospital id.
		paramsMap.put("group_id", groupId);
		mDataInterface.deleteGroup(paramsMap, new OnResponseListener() {

			@Override
			public void onStart() {
				mLoadingDialog.show();
			}

			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				if(result == 1){
					Response response = JSON.parseObject(t.toString(), Response.class);
					ToastUtil.show(mContext, response.getInfo().toString());
				}else{
					ToastUtil.debug(mContext, "数据获取出错");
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
	public void onBackPressed() {
		finish();
	}

	@OnClick(R.id.addPatientGroup)
	private void addPatientGroup(View v) {
		// Marks the pending dialog as an add, so onConfirmClick inserts a new row.
		type = 0;
		EditDialog.Builder builder = new EditDialog.Builder(this);
		builder.setTitle("添加分组");
		builder.setMessage("请输入分组名称");
		// Passes the activity as the EditEndCallback that receives the entered text in
		// onConfirmClick.
		builder.setEditText("", this);
		builder.setPositiveButton("添加", null);
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	@Override
	public void onEdit(int position) {
		type = 1;
		edit_position = position;
		GroupBean bean = groupList.get(position);
		EditDialog.Builder builder = new EditDialog.Builder(this);
		builder.setTitle("编辑分组");
		builder.setMessage("请输入新的分组名称");
		builder.setEditText(bean.getGroup_name(), this);
		builder.setPositiveButton("完成", null);
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	@Override
	public void onConfirmClick(String text) {
		// TextUtils.isEmpty rejects only null or zero-length text, so a name made of spaces is
		// accepted.
		if (TextUtils.isEmpty(text)) {
			ToastUtil.show(mContext, "分组名称不能为空!");
		} else {
			switch (type) {
			case 0:
				// A placeholder row with id "0" goes to the top until addGroup's reload replaces
				// the whole list.
				GroupBean bean = new GroupBean(text, "0");
				groupList.add(0, bean);
				addGroup(text);
				adapter.notifyDataSetChanged();
				break;
			case 1:
				GroupBean edit = groupList.get(edit_position);
				// The name changes locally and the success toast shows before the server replies.
				// A failing reply does not restore the old name.
				edit.setGroup_name(text);
				editGroup(text, edit.getId());
				adapter.notifyDataSetChanged();
				ToastUtil.show(mContext, "修改成功!");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 修改分组
	 */
	private void editGroup(String groupName,String id) {
		// Sends the new name and the group id together with the doctor and hospital ids.
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("doctor_id", WdfApplication.getDoctorId());
		paramsMap.put("hospital_id", WdfApplication.getHospitalId());
		paramsMap.put("group_name", groupName);
		paramsMap.put("group_id", id);
		mDataInterface.editGroup(paramsMap, new OnResponseListener() {
			
			@Override
			public void onStart() {
				mLoadingDialog.show();
			}
			
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				if(result == 1){
					Response response = JSON.parseObject(t.toString(), Response.class);
					ToastUtil.show(mContext, response.getInfo().toString());
				}else{
					ToastUtil.debug(mContext, "数据获取出错");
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
	 * 添加分组
	 */
	private void addGroup(String groupName) {
		// Only the name is sent, because the id comes from the server; that is why success
		// triggers initData.
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("doctor_id", WdfApplication.getDoctorId());
		paramsMap.put("hospital_id", WdfApplication.getHospitalId());
		paramsMap.put("group_name", groupName);
		mDataInterface.addGroup(paramsMap, new OnResponseListener() {
			
			@Override
			public void onStart() {
				mLoadingDialog.show();
			}
			
			@Override
			public void onSuccess(Object t) {
				mLoadingDialog.dismiss();
				int result = JsonUtil.getResultCode(t.toString());
				if(result == 1){
					Response response = JSON.parseObject(t.toString(), Response.class);
					ToastUtil.show(mContext, response.getInfo().toString());
					// Reload, so the new row carries the server's id and not "0".
					initData();
				}else{
					ToastUtil.debug(mContext, "数据获取出错");
				}
			}
			
			@Override
			public void onFailed(int resultCode, String errorMsg) {
				mLoadingDialog.dismiss();
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}
}
