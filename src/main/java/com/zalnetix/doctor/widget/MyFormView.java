/*
 * Builds a weekly timetable grid: a header column naming the morning, afternoon and evening slots,
 * plus seven NoScrollListView columns from Sunday to Saturday. Each column is backed by a
 * FormCellAdapter over FormBean rows: a day header, three time-of-day rows and a blank row.
 * setData stores TimeInfoBean entries whose week is "1" to "7", with "7" meaning Sunday, and
 * initList rebuilds every column with only that day's entries. Tapping a slot row toggles its
 * checked flag and updates the stored entries through initListconn. A newly selected slot is also
 * added to the shared list, and the change is reported to the TimeTableCallbak given to
 * setOnItemCLickListener.
 */
package com.zalnetix.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.adapter.FormCellAdapter;
import com.zalnetix.doctor.bean.FormBean;
import com.zalnetix.doctor.bean.TimeInfoBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class MyFormView extends LinearLayout {

	@ViewInject(R.id.doctor_time_list)
	private NoScrollListView doctor_time_list;
	@ViewInject(R.id.doctor_day1_lv)
	private NoScrollListView doctor_day1_lv;
	@ViewInject(R.id.doctor_day2_lv)
	private NoScrollListView doctor_day2_lv;
	@ViewInject(R.id.doctor_day3_lv)
	private NoScrollListView doctor_day3_lv;
	@ViewInject(R.id.doctor_day4_lv)
	private NoScrollListView doctor_day4_lv;
	@ViewInject(R.id.doctor_day5_lv)
	private NoScrollListView doctor_day5_lv;
	@ViewInject(R.id.doctor_day6_lv)
	private NoScrollListView doctor_day6_lv;
	@ViewInject(R.id.doctor_day7_lv)
	private NoScrollListView doctor_day7_lv;
	/**课程类别s 1上午,2下午,3晚上*/
	private String[] times = {"","上午","下午","晚上"};
	/**
	 * Sunday comes first, so index 0 is the first column, which initList and initListconn pair
	 * with week code "7".
	 */
	private String[] weeks = {"周日","周一","周二","周三","周四","周五","周六"};
	private String[] statu = {"未选中","已选中"};
	/**
	 * Rows of the column built most recently; initList and initListconn replace it for each
	 * column, so it does not keep earlier columns' rows.
	 */
	private List<FormBean> data;
	/**
	 * The seven day columns in display order, Sunday first; the index matches weeks.
	 */
	private List<NoScrollListView> allListView = new ArrayList<NoScrollListView>();
	private FormCellAdapter adapter;
	private Context mContext;
	private TimeInfoBean timebean;
	private TimeTableCallbak mCallback;
	/**
	 * Schedule entries shared by all columns: set by setData, added to on selection, and scanned
	 * by initList and initListconn.
	 */
	private List<TimeInfoBean> list;
	/**
	 * Entries of one day, rebuilt for each column inside initList.
	 */
	private List<TimeInfoBean> list2;
	/**
	 * Entries of the tapped day, gathered by initListconn for the rebuilt column.
	 */
	private List<TimeInfoBean> list3;
	/**
	 * Passed unchanged to every FormCellAdapter and never assigned in this class.
	 */
	String extra = null;
	
	public MyFormView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public MyFormView(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * The list is kept by reference, so later selections are added to the caller's own list; all
	 * columns are rebuilt with position 0.
	 */
	public void setData(List<TimeInfoBean> list){
		this.list = list;
		initList(0,null);
	}
	
	/**
	 * 初始化lv_title
	 */
	private void initViews(Context context) {
		mContext = context;
		// Inflating with this as root attaches the layout to this view; the annotated fields stay
		// null until ViewUtils.inject fills them, so it must run before they are used.
		View view = LayoutInflater.from(context).inflate(R.layout.myformview_layout, this);
		ViewUtils.inject(this, view);
		
		// The blank first entry lines up with the day-header row, leaving 上午, 下午 and 晚上 opposite
		// rows 1 to 3 of each column.
		doctor_time_list.setAdapter(new ArrayAdapter<String>(mContext, R.layout.form_head_layout, times));
		allListView.add(doctor_day1_lv);
		allListView.add(doctor_day2_lv);
		allListView.add(doctor_day3_lv);
		allListView.add(doctor_day4_lv);
		allListView.add(doctor_day5_lv);
		allListView.add(doctor_day6_lv);
		allListView.add(doctor_day7_lv);
		
		// Runs after the columns are registered, because initList sets adapters through
		// allListView.
		initList(0,null);
		initItemClickListener();
	}

	/**
	 * For each column i from 1 to 7, builds the rows and an adapter fed with the entries for that
	 * day. Column 1 (Sunday) takes week "7", and column i > 1 takes week i-1, so column 2 (周一)
	 * gets the entries with week "1".
	 */
	private void initList(int pos,String week2) {
		for(int i=1;i<=7;i++){
			FormBean top = new FormBean();
			top.setText1(weeks[i-1]);
			
			FormBean shangwu = new FormBean();
			shangwu.setDayTime(1);
			
			FormBean xiawu = new FormBean();
			xiawu.setDayTime(2);
			
			FormBean wanshang = new FormBean();
			wanshang.setDayTime(3);
			
			// Each column gets its own row list, so its adapter's checked flags are separate from
			// other columns'.
			data = new ArrayList<FormBean>();
			data.add(top);
			data.add(shangwu);
			data.add(xiawu);
			data.add(wanshang);
			
			FormBean bean = new FormBean();
			data.add(bean);
			
			if(list!=null&&list.size()>0){
				list2 = new ArrayList<TimeInfoBean>();
				for(int j=0;j<list.size();j++){
					if(i!=1){
						if(String.valueOf((i-1)).equals(list.get(j).getWeek())){
							list2.add(list.get(j));
						}
					}else{
						if(i==1&&String.valueOf(7).equals(list.get(j).getWeek())){
							list2.add(list.get(j));
						}
					}
				}
				if(list2!=null&&list.size()>0){
					adapter = new FormCellAdapter(mContext,data,list2,pos,extra);
				}else{
					adapter = new FormCellAdapter(mContext,data,null,pos,extra);
				}
			}else{
				// With no stored entries, every adapter gets null instead of an entry list.
				adapter = new FormCellAdapter(mContext,data,null,pos,extra);
			}
			
			// i-1 turns the 1-based column number into the allListView index.
			allListView.get(i-1).setAdapter(adapter);
		}
	}

	/**
	 * 初始化list的item点击事件
	 */
	private void initItemClickListener() {
		for(int i=0;i<allListView.size();i++){
			// Captured as final so each listener reads the adapter of its own column.
			final NoScrollListView listView = allListView.get(i);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					//记录点击坐标，刷新list数据
					final FormCellAdapter adapter = (FormCellAdapter) listView.getAdapter();
					FormBean top = adapter.getData().get(0);
					FormBean bean = adapter.getData().get(position);
					String week = top.getText1();
					// Slot rows hold dayTime 1 to 3, which maps through times to 上午, 下午 or 晚上.
					String dayTime = times[bean.getDayTime()];
					
					int status = 0;
					if(bean.getDayTime()>0){
						if(bean.getChecked()==0){
							bean.setChecked(1);
							status = 1;
						}else{
							bean.setChecked(0);
							status = 0;
						}
						// The row position equals the slot's dayTime, because rows 1 to 3 hold
						// dayTime 1 to 3.
						initListconn(position,week,adapter);
					}
					// Only the time-of-day rows are reported, not the day header or the trailing
					// blank row.
					if(bean.getDayTime()>0){
						Calendar c = Calendar.getInstance();
						c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
						String year = String.valueOf(c.get(Calendar.YEAR));
						TimeInfoBean time = new TimeInfoBean();
						time.setWeek(week);
						time.setDayTime(dayTime);
						time.setStatus(status);
						// A selection is also stored in code form: for example, a tap on 周一 上午
						// adds week "1" and dayTime "1" with status 1.
						if(status==1){
							TimeInfoBean time2 = new TimeInfoBean();
							String ww = null;
							String mytm = null;
							if(week.equals("周一")){
								ww = "1";
							}  
							if(week.equals("周二")){
								ww = "2";
							} 
							if(week.equals("周三")){
								ww = "3";
							} 
							if(week.equals("周四")){
								ww = "4";
							} 
							if(week.equals("周五")){
								ww = "5";
							} 
							if(week.equals("周六")){
								ww = "6";
							} 
							if(week.equals("周日")){
								ww = "7";
							}
							if("上午".equals(dayTime)){
								mytm = "1";
							} 
							if("下午".equals(dayTime)){
								mytm = "2";
							} 
							if("晚上".equals(dayTime)){
								mytm = "3";
							}
							time2.setWeek(ww);
							time2.setDayTime(mytm);
							time2.setStatus(1);
							// If setData was never called, the first selection creates the shared
							// list.
							if(list==null){
								list = new ArrayList<TimeInfoBean>();
							}
							list.add(time2);
							// Drops entries whose week and dayTime match those of a later entry,
							// comparing each m with every n above it, starting from the end.
							for(int m=0;m<list.size();m++){
					              for(int n=list.size()-1;n>m;n--){
					                  if(list.get(m).getWeek().equals(list.get(n).getWeek())&&list.get(m).getDayTime().equals(list.get(n).getDayTime())){
					                      list.remove(list.get(m));
					                  }
					              }
					          }
						}
						// The callback gets the label form (such as 周二 and 下午) plus the new
						// status. A cleared slot is reported but adds nothing to list.
						if(mCallback!=null)mCallback.onFormItemClick(time);
					}
				}
			});
		}
	}
	
	/**
	 * 监听list点击事件
	 * @param callback
	 */
	public void setOnItemCLickListener(TimeTableCallbak callback){
		// Only one callback is kept; a later call replaces it, and while it is null taps are not
		// reported.
		mCallback = callback;
	}
	
	/**
	 * Receives one TimeInfoBean per tap on a time-of-day row, with status 1 for selected and 0 for
	 * cleared.
	 */
	public interface TimeTableCallbak{
		void onFormItemClick(TimeInfoBean timebean);
	}
	
	/**
	 * Maps the day label to its week code (周一 1 through 周日 7), then walks list. Each entry of that
	 * day whose dayTime equals position has its status flipped, and every entry of that day goes
	 * into list3. On a match the column is rebuilt with a new adapter over list3; otherwise the
	 * given adapter is refreshed. Sunday (code 7) is column 0, while codes 1 to 6 index
	 * allListView directly: for example, code 3 (周三) is index 3.
	 */
	private void initListconn(int position,String week,FormCellAdapter adapter) {
		int ww = 0;
		list3 = new ArrayList<TimeInfoBean>();
		if(week.equals("周一")){
			ww = 1;
		} 
		if(week.equals("周二")){
			ww = 2;
		} 
		if(week.equals("周三")){
			ww = 3;
		} 
		if(week.equals("周四")){
			ww = 4;
		} 
		if(week.equals("周五")){
			ww = 5;
		} 
		if(week.equals("周六")){
			ww = 6;
		} 
		if(week.equals("周日")){
			ww = 7;
		}
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				if(String.valueOf(ww).equals(list.get(i).getWeek())){
					if(String.valueOf(position).equals(list.get(i).getDayTime())){
						if(list.get(i).getStatus()==1){
							list.get(i).setStatus(0);
						}else{
							list.get(i).setStatus(1);
						}
					}
					list3.add(list.get(i));
					if(String.valueOf(position).equals(list.get(i).getDayTime())){
						if(ww==7){
							FormBean top = new FormBean();
							top.setText1(weeks[0]);
							
							FormBean shangwu = new FormBean();
							shangwu.setDayTime(1);
							
							FormBean xiawu = new FormBean();
							xiawu.setDayTime(2);
							
							FormBean wanshang = new FormBean();
							wanshang.setDayTime(3);
							
							// The rebuilt column has four rows: header and three slots, with no
							// trailing blank row.
							data = new ArrayList<FormBean>();
							data.add(top);
							data.add(shangwu);
							data.add(xiawu);
							data.add(wanshang);
							adapter = new FormCellAdapter(mContext,data,list3,position,extra);
							allListView.get(0).setAdapter(adapter);
						}else{
							FormBean top = new FormBean();
							top.setText1(weeks[ww]);
							
							FormBean shangwu = new FormBean();
							shangwu.setDayTime(1);
							
							FormBean xiawu = new FormBean();
							xiawu.setDayTime(2);
							
							FormBean wanshang = new FormBean();
							wanshang.setDayTime(3);
							
							data = new ArrayList<FormBean>();
							data.add(top);
							data.add(shangwu);
							data.add(xiawu);
							data.add(wanshang);
							adapter = new FormCellAdapter(mContext,data,list3,position,extra);
							allListView.get(ww).setAdapter(adapter);
						}
					}else{
						// The tapped row's checked flag was changed in place, so refreshing the
						// current adapter is enough to redraw it.
						adapter.notifyDataSetChanged();
					}
				}else{
					adapter.notifyDataSetChanged();
				}
			}
		}else{
			adapter.notifyDataSetChanged();
		}
	}
}
