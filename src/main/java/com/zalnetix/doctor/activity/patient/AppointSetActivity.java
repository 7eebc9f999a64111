/*
 * Lets a doctor view and edit the extra-appointment settings: a weekly grid of morning, afternoon
 * and evening slots, three requirement fields and an on/off toggle. On creation it requests the
 * current settings, keeps each server slot with status "1" as a TimeInfoBean in list, hands that
 * list to the form view and sets the fields and the toggle. Each grid click arrives in
 * onFormItemClick, which records the weekday label, period label and status through getda into one
 * of seven per-weekday lists. Saving reads the "addpoint" preference and the fields, folds each
 * clicked weekday's records into a three-letter a/b string, and uses the server slots for periods
 * with no click record. The click lists and per-period bucket lists are fields that only grow
 * while the screen is open.
 */
package com.zalnetix.doctor.activity.patient;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.WdfApplication;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.bean.GetAddpointSetBean;
import com.zalnetix.doctor.bean.SaveDateBean;
import com.zalnetix.doctor.bean.TimeInfoBean;
import com.zalnetix.doctor.entity.DoctorInfoBean;
import com.zalnetix.doctor.entity.Response;
import com.zalnetix.doctor.entity.VisitTimeBean;
import com.zalnetix.doctor.network.OnResponseListener;
import com.zalnetix.doctor.util.JsonUtil;
import com.zalnetix.doctor.util.SharedPreferencesUtil;
import com.zalnetix.doctor.util.ToastUtil;
import com.zalnetix.doctor.widget.CityPicker;
import com.zalnetix.doctor.widget.MyDialog;
import com.zalnetix.doctor.widget.MyFormView;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加号服务设置
 */

public class AppointSetActivity extends BaseActivity implements MyFormView.TimeTableCallbak {


    /**
     * Activity context for toasts, preferences and inflating the city dialog; it is set in
     * onCreate before the first request is made.
     */
    private Context mContext;

    @ViewInject(R.id.appointSetBar)
    private MyTitleBar titleBar;

    /**
     * Weekly slot grid. It receives the server slots through setData and reports each cell click
     * back to onFormItemClick.
     */
    @ViewInject(R.id.appointSetFormView)
    private MyFormView formView;
    @ViewInject(R.id.disease_require)
    private EditText disease;
    @ViewInject(R.id.patient_require)
    private EditText patient;
    /**
     * Region button. Its text comes either from the server's area_require or from the city picker
     * dialog, and it is read back as area_require when saving.
     */
    @ViewInject(R.id.province_request)
    private Button province_request;
    /**
     * Extra-appointment switch. A checked state maps to appointment "0" when loading and, through
     * the "addpoint" preference, when saving.
     */
    @ViewInject(R.id.tb)
    private ToggleButton tb;

    /**
     * Values read from the inputs at save time. appointment holds "1" or "0", derived from the
     * preference.
     */
    private String disease_require;
    private String patient_require;
    private String area_require;
    private String appointment;

    /**
     * Copy of every visit-time entry from the server response, whatever its status. It is filled
     * only when the response carries at least one entry.
     */
    List<VisitTimeBean> visitList = new ArrayList<>();

    /**
     * Picker inside the region dialog. It is replaced each time the dialog opens.
     */
    private CityPicker citypicker;//省市
    private View view;
    private String visit_data;

    /**
     * Server slots with status "1". They use the numeric week "1".."7" and dayTime "1".."3", back
     * the form grid, and supply the default for every period that has no click record.
     */
    List<TimeInfoBean> list = new ArrayList<>();
    /**
     * Per-weekday, per-period status records built on save. a is morning, b afternoon and c
     * evening; the digit runs from Monday=1 to Sunday=7. Only the last record's status is read
     * when deciding a period.
     */
    List<SaveDateBean> savea1 = new ArrayList<>();
    List<SaveDateBean> saveb1 = new ArrayList<>();
    List<SaveDateBean> savec1 = new ArrayList<>();
    List<SaveDateBean> savea2 = new ArrayList<>();
    List<SaveDateBean> saveb2 = new ArrayList<>();
    List<SaveDateBean> savec2 = new ArrayList<>();
    List<SaveDateBean> savea3 = new ArrayList<>();
    List<SaveDateBean> saveb3 = new ArrayList<>();
    List<SaveDateBean> savec3 = new ArrayList<>();
    List<SaveDateBean> savea4 = new ArrayList<>();
    List<SaveDateBean> saveb4 = new ArrayList<>();
    List<SaveDateBean> savec4 = new ArrayList<>();
    List<SaveDateBean> savea5 = new ArrayList<>();
    List<SaveDateBean> saveb5 = new ArrayList<>();
    List<SaveDateBean> savec5 = new ArrayList<>();
    List<SaveDateBean> savea6 = new ArrayList<>();
    List<SaveDateBean> saveb6 = new ArrayList<>();
    List<SaveDateBean> savec6 = new ArrayList<>();
    List<SaveDateBean> savea7 = new ArrayList<>();
    List<SaveDateBean> saveb7 = new ArrayList<>();
    List<SaveDateBean> savec7 = new ArrayList<>();

    /**
     * Weekday labels the grid reports. A click whose week matches none of these seven labels is
     * ignored.
     */
    String[] weeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * State of the most recent grid click: st is the weekday label and st0 the period label.
     * st1..st3 start as "b" and become "a" once a morning, afternoon or evening click has been
     * seen. Nothing in this class sets them back, so every later record carries "a" for each
     * period clicked before, on any day.
     */
    private String st;
    private String st0;
    private String st1 = "b";
    private String st2 = "b";
    private String st3 = "b";

    /**
     * Raw click records per weekday, Monday in save1 through Sunday in save7, appended by getda in
     * click order.
     */
    List<SaveDateBean> save1 = new ArrayList<>();
    List<SaveDateBean> save2 = new ArrayList<>();
    List<SaveDateBean> save3 = new ArrayList<>();
    List<SaveDateBean> save4 = new ArrayList<>();
    List<SaveDateBean> save5 = new ArrayList<>();
    List<SaveDateBean> save6 = new ArrayList<>();
    List<SaveDateBean> save7 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_appoint_set);
        // Binds the @ViewInject fields and @OnClick handlers. It must follow setContentView and
        // come before any code touches those views.
        ViewUtils.inject(this);

        mContext = this;
        // The settings request is issued before initViews. Whichever of the two sets the toggle
        // last decides its state. If the response arrives after the listener is registered, a
        // state change there also writes the preference.
        getAddpointSet();
        initViews();
    }

    /**
     * Loads this doctor's current settings and fills the grid, the three fields and the toggle
     * from them.
     */
    private void getAddpointSet() {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("doctor_id", WdfApplication.getDoctorId());
        mDataInterface.getAddpointSet(paramsMap,
                new OnResponseListener() {
                    @Override
                    public void onSuccess(Object t) {
                        mLoadingDialog.dismiss();
                        int result = JsonUtil.getResultCode(t.toString());
                        // Only result code 1 fills the screen. Any other code closes the loader
                        // and says the request failed.
                        if (result == 1) {
                            // The body is parsed in layers: the envelope, then its info object,
                            // then doctor_info and the visit_time array inside it. Each layer is
                            // turned back into text with toString and parsed again.
                            Response response = JSON.parseObject(t.toString(), Response.class);
                            GetAddpointSetBean data = JSON.parseObject(response.getInfo().toString(), GetAddpointSetBean.class);
                            DoctorInfoBean bean = JSON.parseObject(data.getDoctor_info().toString(), DoctorInfoBean.class);
                            List<VisitTimeBean> visitbean = JSON.parseArray(data.getVisit_time().toString(), VisitTimeBean.class);

                            // Only entries with status "1" enter list. Each keeps day_num as week
                            // and day_time as dayTime and is marked status 1. For example, day_num
                            // "3", day_time "2", status "1" becomes a week "3", dayTime "2" entry;
                            // the same entry with status "0" is dropped.
                            for (VisitTimeBean be : visitbean) {
                                String week = be.getDay_num();
                                String day_time = be.getDay_time();
                                if (be.getStatus().equals("1")) {
                                    TimeInfoBean time = new TimeInfoBean();
                                    time.setDayTime(day_time);
                                    time.setWeek(week);
                                    time.setStatus(1);
                                    list.add(time);
                                }
                            }

                            // The grid is given the field list. appointSetSave later deduplicates
                            // and reads that same field for its per-period defaults.
                            formView.setData(list);

                            province_request.setText(bean.getArea_require());
                            disease.setText(bean.getDisease_require());
                            patient.setText(bean.getPatient_require());

                            // Server appointment "0" checks the toggle, and any other value
                            // unchecks it. This is the reverse of the mapping appointSetSave uses
                            // when sending.
                            if (bean.getAppointment().equals("0")) {
                                tb.setChecked(true);
                            } else {
                                tb.setChecked(false);
                            }

                            // An empty visit_time array leaves no open slots in list and shows a
                            // notice. A non-empty one is copied whole into visitList, including
                            // entries whose status is not "1".
                            if (visitbean!=null&&visitbean.size()>0) {
                                visitList.addAll(visitbean);

                            }else{
                                ToastUtil.show(mContext, "暂无已处理加号");
                            }


                        } else {
                            ToastUtil.show(mContext, "数据请求失败");
                        }
                    }

                    // Shows the loader, which the success and failure callbacks both dismiss.
                    @Override
                    public void onStart() {
                        mLoadingDialog.show();
                    }

                    @Override
                    public void onFailed(int resultCode, String errorMsg) {
                        // Network failures show the message from the network layer and leave the
                        // views as they are.
                        mLoadingDialog.dismiss();
                        ToastUtil.show(mContext, errorMsg);
                    }
                }
        );
    }


    /**
     * Sets up the title bar, the toggle and the grid listener. The toggle starts checked when no
     * "addpoint" preference has been stored yet.
     */
    private void initViews() {

        titleBar.setTitle("加号服务设置");
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tb.setChecked(SharedPreferencesUtil.getBoolean(mContext, "addpoint", true));

        // Every change is written to "addpoint", whether the user flips the toggle or setChecked
        // is called later. appointSetSave reads that preference, not the toggle.
        tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                SharedPreferencesUtil.putBoolean(mContext, "addpoint", isChecked);
            }
        });


        // Routes grid cell clicks to onFormItemClick through the TimeTableCallbak interface.
        formView.setOnItemCLickListener(this);

    }

    /**
     * Validates the three text fields, then builds one request. Per-day slot strings are included
     * only for weekdays that were clicked, and the screen closes shortly after the server accepts it.
     */
    @OnClick(R.id.appointSetSave)
    private void appointSetSave(View v) {


        disease_require = disease.getEditableText().toString().trim();
        patient_require = patient.getEditableText().toString().trim();
        area_require = province_request.getText().toString().trim();


        // All three values must be non-empty after trimming. Otherwise no request is built and a
        // notice asks for content.
        if (!TextUtils.isEmpty(disease_require) && !TextUtils.isEmpty(patient_require) && !TextUtils.isEmpty(area_require)) {
            boolean boolean_addpoint;
            // The preference mirrors the toggle: true gives appointment "0" and false gives "1",
            // matching the mapping applied on load.
            boolean_addpoint = SharedPreferencesUtil.getBoolean(mContext, "addpoint");
            if (!boolean_addpoint) {
                appointment = "1";
            } else {
                appointment = "0";
            }

            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("doctor_id", WdfApplication.getDoctorId());
            paramsMap.put("hospital_id", WdfApplication.getHospitalId());
            paramsMap.put("appointment", appointment);
            paramsMap.put("disease_require", disease_require);
            paramsMap.put("area_require", area_require);
            paramsMap.put("patient_require", patient_require);
            // Server defaults per weekday and period, where "b" means closed. The letter a, b or c
            // picks morning, afternoon or evening and the digit picks the weekday. Each becomes
            // "a" only from a matching status-1 entry in list.
            String resta1 = "b";
            String restb1 = "b";
            String restc1 = "b";
            String resta2 = "b";
            String restb2 = "b";
            String restc2 = "b";
            String resta3 = "b";
            String restb3 = "b";
            String restc3 = "b";
            String resta4 = "b";
            String restb4 = "b";
            String restc4 = "b";
            String resta5 = "b";
            String restb5 = "b";
            String restc5 = "b";
            String resta6 = "b";
            String restb6 = "b";
            String restc6 = "b";
            String resta7 = "b";
            String restb7 = "b";
            String restc7 = "b";

            // When the entry at m matches a later entry on both week and dayTime, the entry at m
            // is removed. The later copy stays, and the indices after m shift down while the inner
            // loop keeps counting.
            for (int m = 0; m < list.size(); m++) {
                for (int n = list.size() - 1; n > m; n--) {
                    if (list.get(m).getWeek().equals(list.get(n).getWeek()) && list.get(m).getDayTime().equals(list.get(n).getDayTime())) {
                        list.remove(list.get(m));
                    }
                }
            }

            // Sets one default flag for each status-1 entry, chosen by its numeric week and
            // dayTime. Values outside "1".."7" or "1".."3" change nothing. For example, week "5"
            // with dayTime "3" sets restc5 to "a".
            for (int j = 0; j < list.size(); j++) {


                // Week "1" is Monday. The same three dayTime checks repeat below for weeks "2" to
                // "7".
                if ("1".equals(list.get(j).getWeek())) {

                    if ("1".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        resta1 = "a";
                    }

                    if ("2".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        restb1 = "a";
                    }
                    if ("3".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        restc1 = "a";
                    }
                }
                if ("2".equals(list.get(j).getWeek())) {


                    if ("1".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        resta2 = "a";
                    }

                    if ("2".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        restb2 = "a";
                    }
                    if ("3".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        restc2 = "a";
                    }
                }
                if ("3".equals(list.get(j).getWeek())) {


                    if ("1".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        resta3 = "a";
                    }

                    if ("2".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        restb3 = "a";
                    }
                    if ("3".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        restc3 = "a";
                    }
                }
                if ("4".equals(list.get(j).getWeek())) {


                    if ("1".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        resta4 = "a";
                    }

                    if ("2".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        restb4 = "a";
                    }
                    if ("3".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        restc4 = "a";
                    }
                }
                if ("5".equals(list.get(j).getWeek())) {


                    if ("1".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        resta5 = "a";
                    }

                    if ("2".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        restb5 = "a";
                    }
                    if ("3".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        restc5 = "a";
                    }
                }
                if ("6".equals(list.get(j).getWeek())) {


                    if ("1".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        resta6 = "a";
                    }

                    if ("2".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        restb6 = "a";
                    }
                    if ("3".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        restc6 = "a";
                    }
                }
                if ("7".equals(list.get(j).getWeek())) {


                    if ("1".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        resta7 = "a";
                    }

                    if ("2".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        restb7 = "a";
                    }
                    if ("3".equals(list.get(j).getDayTime()) && list.get(j).getStatus() == 1) {
                        restc7 = "a";
                    }
                }

            }


            // rest1..rest3 hold morning, afternoon and evening for the weekday being built. Each
            // block resets them to null, and each ends as "a" or "b".
            String rest1;
            String rest2;
            String rest3;
            // Monday block. It runs only when Monday was clicked at least once, so day1 is added
            // only then.
            if (save1 != null && save1.size() > 0) {

                rest1 = null;
                rest2 = null;
                rest3 = null;
                // For each record the period bucket grows first, then each of rest1..rest3 is
                // decided. A period with bucket entries becomes "a" only if the running string
                // holds an "a" and the bucket's last entry has status 1. A period with no entries
                // takes the server default instead.
                for (int i = 0; i < save1.size(); i++) {

                    if ("周一".equals(save1.get(i).getSt())) {

                        // The period label routes the record's status into the morning, afternoon
                        // or evening bucket. A record whose label matches none of the three adds
                        // nothing.
                        if ("上午".equals(save1.get(i).getSt0())) {
                            SaveDateBean beana = new SaveDateBean();
                            beana.setSt00(save1.get(i).getSt00());
                            savea1.add(beana);
                        }
                        if ("下午".equals(save1.get(i).getSt0())) {
                            SaveDateBean beanb = new SaveDateBean();
                            beanb.setSt00(save1.get(i).getSt00());
                            saveb1.add(beanb);
                        }
                        if ("晚上".equals(save1.get(i).getSt0())) {
                            SaveDateBean beanc = new SaveDateBean();
                            beanc.setSt00(save1.get(i).getSt00());
                            savec1.add(beanc);
                        }

                        // On the first record the null start concatenates to "nulla" or "nullb",
                        // and "null" itself contains no "a". Example: a morning click with status
                        // 1 carries st1 "a", so rest1 becomes "nulla", savea1's last entry has
                        // status 1, and rest1 ends as "a".
                        rest1 = rest1 + save1.get(i).getSt1();
                        rest2 = rest2 + save1.get(i).getSt2();
                        rest3 = rest3 + save1.get(i).getSt3();

                        // savea1 is a field and is never cleared, so it still holds records from
                        // earlier save taps. Example: a later morning record with status 0 turns
                        // rest1 from "aa" to "b", even though the running string contained "a".
                        if (savea1 != null && savea1.size() > 0) {

                            if (rest1.contains("a") && savea1.get(savea1.size() - 1).getSt00() == 1) {

                                rest1 = "a";

                            } else {
                                rest1 = "b";
                            }


                        } else {
                            // Example: Monday has no morning bucket entries and the server listed
                            // week "1", dayTime "1" with status "1". Then resta1 is "a" and the
                            // morning stays open.
                            if ("a".equals(resta1)) {
                                rest1 = "a";
                            } else {
                                rest1 = "b";
                            }
                        }

                        // Same rule for the afternoon, using saveb1 and falling back to restb1.
                        if (saveb1 != null && saveb1.size() > 0) {

                            if (rest2.contains("a") && saveb1.get(saveb1.size() - 1).getSt00() == 1) {

                                rest2 = "a";

                            } else {
                                rest2 = "b";
                            }


                        } else {
                            if ("a".equals(restb1)) {
                                rest2 = "a";
                            } else {
                                rest2 = "b";
                            }
                        }

                        // Same rule for the evening, using savec1 and falling back to restc1.
                        if (savec1 != null && savec1.size() > 0) {

                            if (rest3.contains("a") && savec1.get(savec1.size() - 1).getSt00() == 1) {

                                rest3 = "a";

                            } else {
                                rest3 = "b";
                            }


                        } else {
                            if ("a".equals(restc1)) {
                                rest3 = "a";
                            } else {
                                rest3 = "b";
                            }
                        }


                    }


                }

                // This gives, for example, "aba" when morning and evening are open and afternoon
                // is closed.
                // The key is day1..day7 for Monday..Sunday. It pairs with the numeric week
                // "1".."7" used for the server defaults.
                paramsMap.put("day1", rest1 + rest2 + rest3);
            }

            // Tuesday block. Unlike Monday, it fills the period buckets before the weekday check.
            // getda only puts "周二" records into save2, so both orders fill the buckets the same
            // way.
            if (save2 != null && save2.size() > 0) {

                rest1 = null;
                rest2 = null;
                rest3 = null;
                for (int i = 0; i < save2.size(); i++) {
                    if ("上午".equals(save2.get(i).getSt0())) {
                        SaveDateBean beana = new SaveDateBean();
                        beana.setSt00(save2.get(i).getSt00());
                        savea2.add(beana);
                    }
                    if ("下午".equals(save2.get(i).getSt0())) {
                        SaveDateBean beanb = new SaveDateBean();
                        beanb.setSt00(save2.get(i).getSt00());
                        saveb2.add(beanb);
                    }
                    if ("晚上".equals(save2.get(i).getSt0())) {
                        SaveDateBean beanc = new SaveDateBean();
                        beanc.setSt00(save2.get(i).getSt00());
                        savec2.add(beanc);
                    }
                    if ("周二".equals(save2.get(i).getSt())) {


                        // Same running-string rule as Monday, with savea2..savec2 and the defaults
                        // resta2..restc2.
                        rest1 = rest1 + save2.get(i).getSt1();
                        rest2 = rest2 + save2.get(i).getSt2();
                        rest3 = rest3 + save2.get(i).getSt3();

                        if (savea2 != null && savea2.size() > 0) {

                            if (rest1.contains("a") && savea2.get(savea2.size() - 1).getSt00() == 1) {

                                rest1 = "a";

                            } else {
                                rest1 = "b";
                            }


                        } else {
                            if ("a".equals(resta2)) {
                                rest1 = "a";
                            } else {
                                rest1 = "b";
                            }
                        }

                        if (saveb2 != null && saveb2.size() > 0) {

                            if (rest2.contains("a") && saveb2.get(saveb2.size() - 1).getSt00() == 1) {

                                rest2 = "a";

                            } else {
                                rest2 = "b";
                            }


                        } else {
                            if ("a".equals(restb2)) {
                                rest2 = "a";
                            } else {
                                rest2 = "b";
                            }
                        }

                        if (savec2 != null && savec2.size() > 0) {

                            if (rest3.contains("a") && savec2.get(savec2.size() - 1).getSt00() == 1) {

                                rest3 = "a";

                            } else {
                                rest3 = "b";
                            }


                        } else {
                            if ("a".equals(restc2)) {
                                rest3 = "a";
                            } else {
                                rest3 = "b";
                            }
                        }


                    }


                }

                // Example: Tuesday afternoon open and the other two closed gives day2 "bab".
                paramsMap.put("day2", rest1 + rest2 + rest3);
            }

            // Wednesday block, built the same way from save3, savea3..savec3 and resta3..restc3.
            if (save3 != null && save3.size() > 0) {

                rest1 = null;
                rest2 = null;
                rest3 = null;
                for (int i = 0; i < save3.size(); i++) {
                    if ("周三".equals(save3.get(i).getSt())) {

                        if ("上午".equals(save3.get(i).getSt0())) {
                            SaveDateBean beana = new SaveDateBean();
                            beana.setSt00(save3.get(i).getSt00());
                            savea3.add(beana);
                        }
                        if ("下午".equals(save3.get(i).getSt0())) {
                            SaveDateBean beanb = new SaveDateBean();
                            beanb.setSt00(save3.get(i).getSt00());
                            saveb3.add(beanb);
                        }
                        if ("晚上".equals(save3.get(i).getSt0())) {
                            SaveDateBean beanc = new SaveDateBean();
                            beanc.setSt00(save3.get(i).getSt00());
                            savec3.add(beanc);
                        }

                        rest1 = rest1 + save3.get(i).getSt1();
                        rest2 = rest2 + save3.get(i).getSt2();
                        rest3 = rest3 + save3.get(i).getSt3();

                        if (savea3 != null && savea3.size() > 0) {

                            if (rest1.contains("a") && savea3.get(savea3.size() - 1).getSt00() == 1) {

                                rest1 = "a";

                            } else {
                                rest1 = "b";
                            }


                        } else {
                            if ("a".equals(resta3)) {
                                rest1 = "a";
                            } else {
                                rest1 = "b";
                            }
                        }

                        if (saveb3 != null && saveb3.size() > 0) {

                            if (rest2.contains("a") && saveb3.get(saveb3.size() - 1).getSt00() == 1) {

                                rest2 = "a";

                            } else {
                                rest2 = "b";
                            }


                        } else {
                            if ("a".equals(restb3)) {
                                rest2 = "a";
                            } else {
                                rest2 = "b";
                            }
                        }

                        if (savec3 != null && savec3.size() > 0) {

                            if (rest3.contains("a") && savec3.get(savec3.size() - 1).getSt00() == 1) {

                                rest3 = "a";

                            } else {
                                rest3 = "b";
                            }


                        } else {
                            if ("a".equals(restc3)) {
                                rest3 = "a";
                            } else {
                                rest3 = "b";
                            }
                        }


                    }


                }

                // Example: a Wednesday morning record with status 0 and no other records gives "b"
                // for the morning. The afternoon and evening then come from restb3 and restc3.
                paramsMap.put("day3", rest1 + rest2 + rest3);
            }

            // Thursday block, built from save4 with the week "4" defaults.
            if (save4 != null && save4.size() > 0) {

                rest1 = null;
                rest2 = null;
                rest3 = null;
                for (int i = 0; i < save4.size(); i++) {
                    if ("周四".equals(save4.get(i).getSt())) {

                        if ("上午".equals(save4.get(i).getSt0())) {
                            SaveDateBean beana = new SaveDateBean();
                            beana.setSt00(save4.get(i).getSt00());
                            savea4.add(beana);
                        }
                        if ("下午".equals(save4.get(i).getSt0())) {
                            SaveDateBean beanb = new SaveDateBean();
                            beanb.setSt00(save4.get(i).getSt00());
                            saveb4.add(beanb);
                        }
                        if ("晚上".equals(save4.get(i).getSt0())) {
                            SaveDateBean beanc = new SaveDateBean();
                            beanc.setSt00(save4.get(i).getSt00());
                            savec4.add(beanc);
                        }

                        rest1 = rest1 + save4.get(i).getSt1();
                        rest2 = rest2 + save4.get(i).getSt2();
                        rest3 = rest3 + save4.get(i).getSt3();

                        if (savea4 != null && savea4.size() > 0) {

                            if (rest1.contains("a") && savea4.get(savea4.size() - 1).getSt00() == 1) {

                                rest1 = "a";

                            } else {
                                rest1 = "b";
                            }


                        } else {
                            if ("a".equals(resta4)) {
                                rest1 = "a";
                            } else {
                                rest1 = "b";
                            }
                        }

                        if (saveb4 != null && saveb4.size() > 0) {

                            if (rest2.contains("a") && saveb4.get(saveb4.size() - 1).getSt00() == 1) {

                                rest2 = "a";

                            } else {
                                rest2 = "b";
                            }


                        } else {
                            if ("a".equals(restb4)) {
                                rest2 = "a";
                            } else {
                                rest2 = "b";
                            }
                        }

                        if (savec4 != null && savec4.size() > 0) {

                            if (rest3.contains("a") && savec4.get(savec4.size() - 1).getSt00() == 1) {

                                rest3 = "a";

                            } else {
                                rest3 = "b";
                            }


                        } else {
                            if ("a".equals(restc4)) {
                                rest3 = "a";
                            } else {
                                rest3 = "b";
                            }
                        }


                    }


                }

                // Example: all three Thursday buckets end with status 1 and their running strings
                // hold "a", giving day4 "aaa".
                paramsMap.put("day4", rest1 + rest2 + rest3);
            }

            // Friday block, built from save5 with the week "5" defaults.
            if (save5 != null && save5.size() > 0) {

                rest1 = null;
                rest2 = null;
                rest3 = null;
                for (int i = 0; i < save5.size(); i++) {
                    if ("周五".equals(save5.get(i).getSt())) {

                        if ("上午".equals(save5.get(i).getSt0())) {
                            SaveDateBean beana = new SaveDateBean();
                            beana.setSt00(save5.get(i).getSt00());
                            savea5.add(beana);
                        }
                        if ("下午".equals(save5.get(i).getSt0())) {
                            SaveDateBean beanb = new SaveDateBean();
                            beanb.setSt00(save5.get(i).getSt00());
                            saveb5.add(beanb);
                        }
                        if ("晚上".equals(save5.get(i).getSt0())) {
                            SaveDateBean beanc = new SaveDateBean();
                            beanc.setSt00(save5.get(i).getSt00());
                            savec5.add(beanc);
                        }

                        rest1 = rest1 + save5.get(i).getSt1();
                        rest2 = rest2 + save5.get(i).getSt2();
                        rest3 = rest3 + save5.get(i).getSt3();

                        if (savea5 != null && savea5.size() > 0) {

                            if (rest1.contains("a") && savea5.get(savea5.size() - 1).getSt00() == 1) {

                                rest1 = "a";

                            } else {
                                rest1 = "b";
                            }


                        } else {
                            if ("a".equals(resta5)) {
                                rest1 = "a";
                            } else {
                                rest1 = "b";
                            }
                        }

                        if (saveb5 != null && saveb5.size() > 0) {

                            if (rest2.contains("a") && saveb5.get(saveb5.size() - 1).getSt00() == 1) {

                                rest2 = "a";

                            } else {
                                rest2 = "b";
                            }


                        } else {
                            if ("a".equals(restb5)) {
                                rest2 = "a";
                            } else {
                                rest2 = "b";
                            }
                        }

                        if (savec5 != null && savec5.size() > 0) {

                            if (rest3.contains("a") && savec5.get(savec5.size() - 1).getSt00() == 1) {

                                rest3 = "a";

                            } else {
                                rest3 = "b";
                            }


                        } else {
                            if ("a".equals(restc5)) {
                                rest3 = "a";
                            } else {
                                rest3 = "b";
                            }
                        }


                    }


                }

                paramsMap.put("day5", rest1 + rest2 + rest3);
            }

            // Saturday block, built from save6 with the week "6" defaults.
            if (save6 != null && save6.size() > 0) {

                rest1 = null;
                rest2 = null;
                rest3 = null;
                for (int i = 0; i < save6.size(); i++) {
                    if ("周六".equals(save6.get(i).getSt())) {

                        if ("上午".equals(save6.get(i).getSt0())) {
                            SaveDateBean beana = new SaveDateBean();
                            beana.setSt00(save6.get(i).getSt00());
                            savea6.add(beana);
                        }
                        if ("下午".equals(save6.get(i).getSt0())) {
                            SaveDateBean beanb = new SaveDateBean();
                            beanb.setSt00(save6.get(i).getSt00());
                            saveb6.add(beanb);
                        }
                        if ("晚上".equals(save6.get(i).getSt0())) {
                            SaveDateBean beanc = new SaveDateBean();
                            beanc.setSt00(save6.get(i).getSt00());
                            savec6.add(beanc);
                        }

                        rest1 = rest1 + save6.get(i).getSt1();
                        rest2 = rest2 + save6.get(i).getSt2();
                        rest3 = rest3 + save6.get(i).getSt3();

                        if (savea6 != null && savea6.size() > 0) {

                            if (rest1.contains("a") && savea6.get(savea6.size() - 1).getSt00() == 1) {

                                rest1 = "a";

                            } else {
                                rest1 = "b";
                            }


                        } else {
                            if ("a".equals(resta6)) {
                                rest1 = "a";
                            } else {
                                rest1 = "b";
                            }
                        }

                        if (saveb6 != null && saveb6.size() > 0) {

                            if (rest2.contains("a") && saveb6.get(saveb6.size() - 1).getSt00() == 1) {

                                rest2 = "a";

                            } else {
                                rest2 = "b";
                            }


                        } else {
                            if ("a".equals(restb6)) {
                                rest2 = "a";
                            } else {
                                rest2 = "b";
                            }
                        }

                        if (savec6 != null && savec6.size() > 0) {

                            if (rest3.contains("a") && savec6.get(savec6.size() - 1).getSt00() == 1) {

                                rest3 = "a";

                            } else {
                                rest3 = "b";
                            }


                        } else {
                            if ("a".equals(restc6)) {
                                rest3 = "a";
                            } else {
                                rest3 = "b";
                            }
                        }


                    }


                }

                paramsMap.put("day6", rest1 + rest2 + rest3);
            }

            // Sunday block, built from save7 with the week "7" defaults.
            if (save7 != null && save7.size() > 0) {

                rest1 = null;
                rest2 = null;
                rest3 = null;
                for (int i = 0; i < save7.size(); i++) {
                    if ("周日".equals(save7.get(i).getSt())) {

                        if ("上午".equals(save7.get(i).getSt0())) {
                            SaveDateBean beana = new SaveDateBean();
                            beana.setSt00(save7.get(i).getSt00());
                            savea7.add(beana);
                        }
                        if ("下午".equals(save7.get(i).getSt0())) {
                            SaveDateBean beanb = new SaveDateBean();
                            beanb.setSt00(save7.get(i).getSt00());
                            saveb7.add(beanb);
                        }
                        if ("晚上".equals(save7.get(i).getSt0())) {
                            SaveDateBean beanc = new SaveDateBean();
                            beanc.setSt00(save7.get(i).getSt00());
                            savec7.add(beanc);
                        }

                        rest1 = rest1 + save7.get(i).getSt1();
                        rest2 = rest2 + save7.get(i).getSt2();
                        rest3 = rest3 + save7.get(i).getSt3();

                        if (savea7 != null && savea7.size() > 0) {

                            if (rest1.contains("a") && savea7.get(savea7.size() - 1).getSt00() == 1) {

                                rest1 = "a";

                            } else {
                                rest1 = "b";
                            }


                        } else {
                            if ("a".equals(resta7)) {
                                rest1 = "a";
                            } else {
                                rest1 = "b";
                            }
                        }

                        if (saveb7 != null && saveb7.size() > 0) {

                            if (rest2.contains("a") && saveb7.get(saveb7.size() - 1).getSt00() == 1) {

                                rest2 = "a";

                            } else {
                                rest2 = "b";
                            }


                        } else {
                            if ("a".equals(restb7)) {
                                rest2 = "a";
                            } else {
                                rest2 = "b";
                            }
                        }

                        if (savec7 != null && savec7.size() > 0) {

                            if (rest3.contains("a") && savec7.get(savec7.size() - 1).getSt00() == 1) {

                                rest3 = "a";

                            } else {
                                rest3 = "b";
                            }


                        } else {
                            if ("a".equals(restc7)) {
                                rest3 = "a";
                            } else {
                                rest3 = "b";
                            }
                        }

                    }

                }

                // Sunday is sent as day7, the last key of the Monday=day1 sequence.
                paramsMap.put("day7", rest1 + rest2 + rest3);
            }

            // The map holds six fixed keys plus one dayN key per clicked weekday, so it has
            // between six and thirteen entries.
            mDataInterface.addpointSetting(paramsMap,
                    new OnResponseListener() {
                        @Override
                        public void onSuccess(Object t) {
                            // Only result code 1 is a success: the screen then closes 500 ms
                            // later. Any other code keeps it open with the edits.
                            mLoadingDialog.dismiss();
                            int result = JsonUtil.getResultCode(t.toString());
                            if (result == 1) {
                                ToastUtil.show(mContext, "加号设置成功");
                                // The Handler is created on the thread running this callback.
                                // finish runs on that thread's looper 500 ms after the success
                                // toast.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {

                                        finish();
                                    }
                                }, 500);
                            } else {
                                ToastUtil.show(mContext, "加号设置失败");
                            }
                        }

                        @Override
                        public void onStart() {

                            mLoadingDialog.show();
                        }

                        @Override
                        public void onFailed(int resultCode, String errorMsg) {
                            // A failed request keeps the screen open, and the grid clicks recorded
                            // so far stay in the field lists.
                            mLoadingDialog.dismiss();
                            ToastUtil.show(mContext, errorMsg);
                        }
                    }
            );
        } else {
            ToastUtil.show(mContext, "内容不能为空");
        }

    }

    /**
     * Sends the same six fixed values as a save but closes every period of every weekday. It reads
     * no grid state. Its success callback only dismisses the loader and does not check the result
     * code.
     */
    private void clearData() {


        disease_require = disease.getEditableText().toString().trim();
        patient_require = patient.getEditableText().toString().trim();
        area_require = province_request.getText().toString().trim();


        if (!TextUtils.isEmpty(disease_require) && !TextUtils.isEmpty(patient_require) && !TextUtils.isEmpty(area_require)) {
            boolean boolean_addpoint;
            boolean_addpoint = SharedPreferencesUtil.getBoolean(mContext, "addpoint");
            if (!boolean_addpoint) {
                appointment = "1";
            } else {
                appointment = "0";
            }

            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("doctor_id", WdfApplication.getDoctorId());
            paramsMap.put("hospital_id", WdfApplication.getHospitalId());
            paramsMap.put("appointment", appointment);
            paramsMap.put("disease_require", disease_require);
            paramsMap.put("area_require", area_require);
            paramsMap.put("patient_require", patient_require);
            // "bbb" marks the morning, afternoon and evening of that weekday closed. All seven
            // days get it.
            paramsMap.put("day1", "bbb");
            paramsMap.put("day2", "bbb");
            paramsMap.put("day3", "bbb");
            paramsMap.put("day4", "bbb");
            paramsMap.put("day5", "bbb");
            paramsMap.put("day6", "bbb");
            paramsMap.put("day7", "bbb");


            mDataInterface.addpointSetting(paramsMap,
                    new OnResponseListener() {
                        @Override
                        public void onSuccess(Object t) {
                            mLoadingDialog.dismiss();
                        }

                        @Override
                        public void onStart() {

                            mLoadingDialog.show();
                        }

                        @Override
                        public void onFailed(int resultCode, String errorMsg) {
                            mLoadingDialog.dismiss();
                            ToastUtil.show(mContext, errorMsg);
                        }
                    }
            );
        } else {
            ToastUtil.show(mContext, "内容不能为空");
        }
    }

    /**
     * Opens a dialog that holds a city picker. Confirming writes the picker's city string into the
     * region button; cancelling leaves the button unchanged.
     */
    @OnClick(R.id.province_request)
    private void CitySetting(View v) {

        // A new view and picker are inflated on each tap and replace the view and citypicker
        // fields.
        view = LayoutInflater.from(mContext).inflate(R.layout.city, null);
        citypicker = (CityPicker) view.findViewById(R.id.citypicker);

        MyDialog.Builder builder = new MyDialog.Builder(mContext);
        builder.setTitle("请选择地区");
        builder.setContentView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                province_request.setText(citypicker.getCity_string());
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Turns a grid click into a record. A weekday label found in weeks sets st and st0, flags the
     * clicked period, and hands the values to getda. The seven labels differ, so at most one pass
     * of the loop matches.
     */
    @Override
    public void onFormItemClick(TimeInfoBean timeInfo) {

        String dayTime = timeInfo.getDayTime();
        String week = timeInfo.getWeek();
        int status = timeInfo.getStatus();
        for (int i = 0; i < weeks.length; i++) {
            if (weeks[i].equals(week)) {
                st = week;
                st0 = dayTime;

                // Flags only ever move from "b" to "a" here. Example: a Monday morning click
                // followed by a Tuesday evening click gives the Tuesday record st1 "a", st2 "b"
                // and st3 "a".
                if ("上午".equals(dayTime)) {
                    st1 = "a";
                }
                if ("下午".equals(dayTime)) {
                    st2 = "a";
                }
                if ("晚上".equals(dayTime)) {
                    st3 = "a";
                }
                getda(st, st0, status, st1, st2, st3);
            }

        }

    }

    /**
     * Back closes the screen without sending anything, so unsaved clicks and field edits are
     * discarded.
     */
    @Override
    public void onBackPressed() {

        finish();
    }


    /**
     * Builds a SaveDateBean from the click values and appends it to the list for its weekday
     * label; st00 carries the cell's status. Labels outside the seven in weeks create no record.
     */
    public void getda(String st, String st0, int st00, String st1, String st2, String st3) {

        if ("周一".equals(st)) {
            SaveDateBean save = new SaveDateBean();
            save.setSt(st);
            save.setSt0(st0);
            save.setSt00(st00);
            save.setSt1(st1);
            save.setSt2(st2);
            save.setSt3(st3);
            save1.add(save);
        }

        if ("周二".equals(st)) {
            SaveDateBean save = new SaveDateBean();
            save.setSt(st);
            save.setSt0(st0);
            save.setSt00(st00);
            save.setSt1(st1);
            save.setSt2(st2);
            save.setSt3(st3);
            save2.add(save);
        }

        if ("周三".equals(st)) {
            SaveDateBean save = new SaveDateBean();
            save.setSt(st);
            save.setSt0(st0);
            save.setSt00(st00);
            save.setSt1(st1);
            save.setSt2(st2);
            save.setSt3(st3);
            save3.add(save);
        }

        if ("周四".equals(st)) {
            SaveDateBean save = new SaveDateBean();
            save.setSt(st);
            save.setSt0(st0);
            save.setSt00(st00);
            save.setSt1(st1);
            save.setSt2(st2);
            save.setSt3(st3);
            save4.add(save);
        }

        if ("周五".equals(st)) {
            SaveDateBean save = new SaveDateBean();
            save.setSt(st);
            save.setSt0(st0);
            save.setSt00(st00);
            save.setSt1(st1);
            save.setSt2(st2);
            save.setSt3(st3);
            save5.add(save);
        }

        if ("周六".equals(st)) {
            SaveDateBean save = new SaveDateBean();
            save.setSt(st);
            save.setSt0(st0);
            save.setSt00(st00);
            save.setSt1(st1);
            save.setSt2(st2);
            save.setSt3(st3);
            save6.add(save);
        }
        // Sunday records go to save7, which appointSetSave turns into day7.
        if ("周日".equals(st)) {
            SaveDateBean save = new SaveDateBean();
            save.setSt(st);
            save.setSt0(st0);
            save.setSt00(st00);
            save.setSt1(st1);
            save.setSt2(st2);
            save.setSt3(st3);
            save7.add(save);
        }
    }

}
