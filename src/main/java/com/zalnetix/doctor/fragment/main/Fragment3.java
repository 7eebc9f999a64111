/*
 * Shows the doctor's patients in an expandable list, grouped, and reloads them from the server
 * each time the fragment resumes. After view injection, initViews sets up the title bar and
 * initData asks for the patient list of the current doctor and hospital. A successful reply
 * rebuilds groupData: a first group named 我的患者 holds the returned user_list, and any
 * server-defined groups follow it. The list adapter is then rebuilt. The add icon toggles a popup
 * menu whose first item sends the current group names and ids to the add-patient screen, so that
 * screen sees the groups from the last successful load.
 */
package com.zalnetix.doctor.fragment.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.common.MessageListActivity;
import com.zalnetix.doctor.activity.patient.AddPatientActivity;
import com.zalnetix.doctor.activity.patient.GroupManageActivity;
import com.zalnetix.doctor.activity.patient.PatientFileActivity;
import com.zalnetix.doctor.adapter.PatientListAdapter;
import com.zalnetix.doctor.adapter.PoupupMenuAdapter;
import com.zalnetix.doctor.entity.GroupBean;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.entity.UserInfo;
import com.zalnetix.doctor.entity.UserListInfo;
import com.zalnetix.doctor.network.DataInterface;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class Fragment3 extends Fragment {
	@ViewInject(R.id.managerTitleBar)
	private MyTitleBar titleBar;
	@ViewInject(R.id.titleBar_rightIv)
	public ImageView add;
	@ViewInject(R.id.patientList)
	private ExpandableListView patientList;

	private Context mContext;
	private PopupWindow mPopupWindow;
	private ListView menuList;
	private List<String> popupList;
	private PatientListAdapter adapter;
	private View popupView;
	// Popup width in pixels, used both to size the window and to offset it from the add icon.
	private int popupWindowWidth = 300;

	private DataInterface mDataInterface;
	private UserListInfo info;
	private List<UserListInfo> userListInfo;
	// Shared by the adapter, the expand and child-click listeners and the popup menu. initData
	// clears and refills this same list object instead of replacing it.
	private List<GroupBean> groupData = new ArrayList<>();
	private List<UserListInfo> childData = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_3, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before initViews, because titleBar, add and patientList stay null until
		// injection fills them.
		ViewUtils.inject(this, getView());
		mContext = getActivity();
		mDataInterface = DataInterface.getInstance();

		initViews();
		initData();
	}

	private void initData() {
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("doctor_id", WdfApplication.getDoctorId());
		paramsMap.put("yyid", WdfApplication.getHospitalId());
		mDataInterface.patientList(paramsMap, new OnResponseListener() {
			@Override
			public void onSuccess(Object t) {
				// Only result code 1 is treated as success; any other code gets a debug toast and
				// leaves the current list unchanged.
				if (JsonUtil.getResultCode(t.toString()) == 1) {
					Response response = JSON.parseObject(t.toString(), Response.class);
					// An empty user_list string means no patients, so the groups of an earlier load
					// are cleared from the list.
					if (response.getUser_list().toString().equals("")) {
						ToastUtil.show(mContext, "暂无患者");
						groupData.clear();
						initListView();
					} else {
						// Every returned patient goes into the fixed first group at index 0, ahead
						// of any server groups.
						userListInfo = JSON.parseArray(response.getUser_list().toString(), UserListInfo.class);
						groupData.clear();
						groupData.add(0, new GroupBean("我的患者", userListInfo));

						// Groups are parsed only when user_group is a non-empty string, so with no
						// groups the list holds just the first group.
						if (!response.getUser_group().toString().equals("")) {
							List<GroupBean> data = JSON.parseArray(response.getUser_group().toString(), GroupBean.class);
							if (data.toString().equals("")) {
								ToastUtil.debug(mContext, "暂无数据");
								return;
							}
							if (data != null && data.size() > 0) {
								groupData.addAll(data);
							}
						}
						// initListView makes a new adapter and registers the listeners again on
						// every successful load, and notifyDataSetChanged acts on that new
						// adapter.
						initListView();
						adapter.notifyDataSetChanged();
					}

				} else {
					ToastUtil.debug(mContext, "数据获取出错");
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailed(int resultCode, String errorMsg) {
				// A network failure only shows the message, so the groups from the previous load
				// stay on screen.
				ToastUtil.show(mContext, errorMsg);
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		titleBar.setTitle("患者管理");
		titleBar.setLeftBtnRes(R.drawable.icon_message);
		titleBar.setRightIvVisibility(View.VISIBLE);
		titleBar.setRightIvRes(R.drawable.icon_add);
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
				// The same icon both opens and closes the menu, depending on whether the popup is
				// showing now.
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					showPopupWindow();
				}
			}
		});
	}

	/**
	 * 显示popupwindow菜单
	 */
	private void showPopupWindow() {
		// The menu is rebuilt on every show. Item order matters because the click switch maps
		// position 0 to adding a patient and position 1 to group management.
		popupList = new ArrayList<>();
		popupList.add("添加患者");
		popupList.add("分组管理");

		popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_menu, null);
		menuList = (ListView) popupView.findViewById(R.id.popupMneuList);
		PoupupMenuAdapter adapter = new PoupupMenuAdapter(mContext, popupList);
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					mPopupWindow.dismiss();
					Intent addPatient = new Intent(mContext, AddPatientActivity.class);
					ArrayList<String> namelist = new ArrayList<>();
					ArrayList<String> idlist = new ArrayList<>();
					// namelist and idlist are filled in the same order, so index i of both lists
					// refers to the same group in groupData, starting with the 我的患者 group at 0.
					for (GroupBean groupBean : groupData) {
						String group_name = groupBean.getGroup_name();
						String groupId = groupBean.getId();
						namelist.add(group_name);
						idlist.add(groupId);
					}
					addPatient.putStringArrayListExtra("groupName", namelist);
					addPatient.putStringArrayListExtra("groupId", idlist);
					startActivity(addPatient);
					break;
				case 1:
					mPopupWindow.dismiss();
					Intent intent = new Intent(mContext, GroupManageActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		mPopupWindow = new PopupWindow(popupView, popupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// ColorDrawable takes an ARGB value, so 0x000000 has alpha 0 and gives the popup a fully
		// transparent background.
		ColorDrawable cd = new ColorDrawable(0x000000);
		mPopupWindow.setBackgroundDrawable(cd);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// The x offset is -(300 / 2 + 20) = -170 pixels, so the menu opens 170 px to the left of
		// the add icon's left edge and 10 px below it.
		mPopupWindow.showAsDropDown(add, -(popupWindowWidth / 2 + 20), 10);
		// A touch outside the popup dismisses it and is consumed (returns true). Other touches
		// return false and reach the menu normally.
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mPopupWindow.dismiss();
					result = true;
				}
				return result;
			}
		});
	}

	private void initListView() {
		// The adapter reads groupData directly, so clearing or adding groups in initData is seen
		// by the adapter.
		adapter = new PatientListAdapter(mContext, groupData);
		patientList.setAdapter(adapter);
		// 组事件的监听事件
		patientList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Keeps only one group open at a time: expanding group 2 of four collapses groups
				// 0, 1 and 3.
				for (int i = 0; i < groupData.size(); i++) {
					if (groupPosition != i) {
						patientList.collapseGroup(i);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});

		// 孩子单击事件监听器
		patientList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// groupPosition indexes groupData and childPosition indexes that group's
				// user_list, the same lists the adapter shows.
				UserInfo user_info = groupData.get(groupPosition).getUser_list().get(childPosition).getUser_info();
				String mGroupname = groupData.get(groupPosition).getGroup_name();
				Intent intent = new Intent(mContext, PatientFileActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("userInfo", user_info);
				intent.putExtras(bundle);
				intent.putExtra("mGroupname", mGroupname);
				startActivity(intent);
				// Returning false leaves the click unconsumed after the patient file has been
				// started.
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		// Runs again whenever the fragment comes back to the front, so groups or patients changed
		// in the screens opened from here show up on return.
		super.onResume();
		// 刷新
		initData();
	}

}
