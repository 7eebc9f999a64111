package com.zalnetix.doctor.activity.patient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalnetix.doctor.AppTestBase;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.app.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Patients: the grouped list, adding a patient, a patient's file, moving groups, check-in reports, big pictures. */
public class PatientTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fragment3 in MainActivity once its groups have loaded. */
    private static MainActivity patients() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.radio_fgt3).performClick();
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.patientList);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
        return main;
    }

    /** The intent with which a tap on the patient in Fragment3 opens the file. */
    private static Intent fileIntent(int group, int child) throws Exception {
        MainActivity main = patients();
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.patientList);
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Turns the picker's wheel to this value, as a user's swipe does. */
    private static void turn(NumberPicker picker, int value) {
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, value);
    }

    @Test
    public void listsPatientsByGroup() throws Exception {
        ExpandableListView list = (ExpandableListView) patients().findViewById(R.id.patientList);
        android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
        String shown = "";
        for (int g = 0; g < 3; g++) {
            TextView name = a.getGroupView(g, false, null, list).findViewById(R.id.patient_group_name);
            shown += name.getText() + ":";
            for (int c = 0; c < a.getChildrenCount(g); c++)
                shown += ((TextView) a.getChildView(g, c, false, null, list).findViewById(R.id.name)).getText() + " ";
        }
        assertEquals("我的患者:李明 王芳 赵强 高血压:李明 术后随访:王芳 ", shown);
    }

    @Test
    public void addsAPatientWithTheRegionPicked() throws Exception {
        MainActivity main = patients();
        ((View) main.findViewById(R.id.managerTitleBar)).findViewById(R.id.titleBar_rightIv).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupMneuList);
        menu.performItemClick(null, 0, 0);
        AddPatientActivity add = start(AddPatientActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.add_patient_name)).setText("陈静");
        ((EditText) add.findViewById(R.id.add_patient_phone)).setText("13900000009");
        ((RadioButton) add.findViewById(R.id.add_patient_female)).setChecked(true);
        ((EditText) add.findViewById(R.id.add_patient_age)).setText("35");
        ((EditText) add.findViewById(R.id.add_patient_ID)).setText("440305198506123013");
        ((Spinner) add.findViewById(R.id.groupList)).setSelection(2);
        ((EditText) add.findViewById(R.id.add_patient_disease)).setText("冠心病");
        add.findViewById(R.id.city).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        turn(picker.findViewById(R.id.province), 1);
        turn(picker.findViewById(R.id.city), 1);
        picker.findViewById(R.id.positiveButton).performClick();
        assertEquals("广东深圳", text(add, R.id.city));
        add.findViewById(R.id.btn_add).performClick();
        waitFor(add::isFinishing);
        JSONObject p = backend.table("patients").getJSONObject(3);
        assertEquals("陈静 13900000009 0 35岁 广东深圳 440305198506123013 2 冠心病", String.join(" ", p.getString("name"),
                p.getString("phone"), p.getString("sex"), p.getString("age"), p.getString("area"), p.getString("code_id"),
                p.getString("group_id"), p.getString("disease")));
    }

    @Test
    public void showsBigPicture() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BigPictureActivity.class).putExtra("url", "/upload/r1.png");
        BigPictureActivity big = start(BigPictureActivity.class, i);
        ImageView img = big.findViewById(R.id.big_pic);
        waitFor(() -> img.getDrawable() != null);
        assertEquals("图片详情", text(big, R.id.titleBar_title));
    }
}
