/*
 * Exercises the patient screens of the doctor app under Robolectric against the backend's seeded
 * tables. Each screen is reached by passing the Intent the previous activity started to start().
 * The helpers chain together: patients() opens the main screen's patient tab and waits for three
 * groups. file() opens the first patient of group 1 (李明, under 高血压), checkin() opens that file's
 * fourth timeline entry, and addPatient() opens the add form from the title-bar menu. Many
 * assertions join several texts into one string, so one comparison checks a whole screen. Some
 * tests edit backend.table(...) directly, before a flow or in the middle of it, to set up empty
 * fields or failing requests.
 */
package com.zalnetix.doctor.activity.patient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnetix.doctor.AppTestBase;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.app.MainActivity;
import com.zalnetix.doctor.adapter.PatientListAdapter;
import com.zalnetix.doctor.entity.GroupBean;
import com.zalnetix.doctor.entity.UserListInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Patients: the list by group, adding one, a patient's file and remark, moving groups, check-in reports, big pictures. */
public class PatientTest extends AppTestBase {

    /**
     * Casts the found view to TextView; a missing id or a view of another type makes the test fail
     * here.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static MainActivity patients() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.radio_fgt3).performClick();
        ExpandableListView list = main.findViewById(R.id.patientList);
        // Waits for the adapter to exist and for exactly three groups: the all-patients group plus
        // the doctor's two groups.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
        return main;
    }

    private static PatientFileActivity file() throws Exception {
        MainActivity main = patients();
        ExpandableListView list = main.findViewById(R.id.patientList);
        // The group must be expanded before the child's flat position is asked for; a collapsed
        // group's child has no flat position.
        list.expandGroup(1);
        // Packed position (1, 0) is the first child of group 1, which listsPatientsByGroup shows
        // to be 李明 under 高血压.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        // Robolectric does not launch the started activity itself, so the recorded Intent is used
        // to start it here.
        PatientFileActivity file = start(PatientFileActivity.class, shadowOf(main).getNextStartedActivity());
        ListView timeline = file.findViewById(R.id.healthFileList);
        waitFor(() -> timeline.getAdapter() != null);
        return file;
    }

    private static PatientCheckinActivity checkin() throws Exception {
        PatientFileActivity file = file();
        ListView timeline = file.findViewById(R.id.healthFileList);
        // Position 3 is the last timeline entry, the 患者报到 check-in, as the order asserted in
        // showsTheFileAndEditsTheRemark shows.
        timeline.getAdapter().getView(3, null, timeline).performClick();
        PatientCheckinActivity checkin = start(PatientCheckinActivity.class, shadowOf(file).getNextStartedActivity());
        // The name is filled only after the report has loaded, so an empty name means the screen
        // is still waiting.
        waitFor(() -> !text(checkin, R.id.patient_name).isEmpty());
        return checkin;
    }

    /**
     * Opens the title bar's right-hand popup and clicks a menu position: 0 leads to the add form,
     * and 1 leads to group management.
     */
    private static void menu(MainActivity main, int item) {
        ((View) main.findViewById(R.id.managerTitleBar)).findViewById(R.id.titleBar_rightIv).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupMneuList);
        menu.performItemClick(null, item, 0);
    }

    private static AddPatientActivity addPatient() throws Exception {
        MainActivity main = patients();
        menu(main, 0);
        return start(AddPatientActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void listsPatientsByGroup() throws Exception {
        MainActivity main = patients();
        ExpandableListView list = main.findViewById(R.id.patientList);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Builds "group:" followed by each child's name and remark, so the order of groups and of
        // children is checked in one string.
        String shown = "";
        for (int g = 0; g < 3; g++) {
            shown += text(adapter.getGroupView(g, false, null, list), R.id.patient_group_name) + ":";
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View child = adapter.getChildView(g, c, false, null, list);
                shown += text(child, R.id.name) + text(child, R.id.mark) + " ";
            }
        }
        // The all-patients group lists all three patients; each named group lists only its own
        // members.
        assertEquals("我的患者:李明(老病号) 王芳(备注) 赵强(备注) 高血压:李明(老病号) 术后随访:王芳(备注) ", shown);
        menu(main, 1);
        assertEquals(GroupManageActivity.class.getName(), next(main));
    }

    @Test
    public void addsAPatientWithTheRegionPicked() throws Exception {
        AddPatientActivity add = addPatient();
        type(add, R.id.add_patient_name, "陈静");
        type(add, R.id.add_patient_phone, "13900000009");
        ((RadioButton) add.findViewById(R.id.add_patient_female)).setChecked(true);
        type(add, R.id.add_patient_age, "35");
        type(add, R.id.add_patient_ID, "440305198506123013");
        ((Spinner) add.findViewById(R.id.groupList)).setSelection(2);
        type(add, R.id.add_patient_disease, "冠心病");
        add.findViewById(R.id.city).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker province = picker.findViewById(R.id.province);
        province.setValue(1);
        shadowOf(province).getOnValueChangeListener().onValueChange(province, 0, 1);
        ((NumberPicker) picker.findViewById(R.id.city)).setValue(1);
        picker.findViewById(R.id.positiveButton).performClick();
        // Province value 1 with city value 1 gives the region text 广东深圳.
        assertEquals("广东深圳", text(add, R.id.city));
        add.findViewById(R.id.btn_add).performClick();
        // The form closes itself only after a successful save, so finishing is the signal that the
        // save went through.
        waitFor(add::isFinishing);
        // The new patient is appended after the three seeded patients, at index 3.
        JSONObject p = backend.table("patients").getJSONObject(3);
        // Female is stored as sex "0", the age gets the 岁 suffix, and group_id 2 comes from
        // spinner position 2.
        assertEquals("陈静 13900000009 0 35岁 广东深圳 440305198506123013 2 冠心病", String.join(" ", p.getString("name"),
                p.getString("phone"), p.getString("sex"), p.getString("age"), p.getString("area"), p.getString("code_id"),
                p.getString("group_id"), p.getString("disease")));
    }

    @Test
    public void showsTheFileAndEditsTheRemark() throws Exception {
        PatientFileActivity file = file();
        ListView timeline = file.findViewById(R.id.healthFileList);
        // Title and group label, then each timeline row's title and content, oldest entry first.
        String shown = text(file, R.id.titleBar_title) + " " + text(file, R.id.patientGroupName) + ":";
        for (int i = 0; i < timeline.getAdapter().getCount(); i++) {
            View row = timeline.getAdapter().getView(i, null, timeline);
            shown += " " + text(row, R.id.fileTitle) + "," + text(row, R.id.content);
        }
        assertEquals("李明的档案 高血压: 预约加号,血压波动，想调整用药 患者咨询,血压控制不稳定怎么办 预约加号,开药 患者报到,门诊", shown);
        file.findViewById(R.id.patientRemarkName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText remark = dialog.findViewById(R.id.dialogEdt);
        // The dialog opens holding the current remark.
        assertEquals("老病号", remark.getText().toString());
        remark.setText("按时复诊");
        dialog.findViewById(R.id.positiveButton).performClick();
        waitFor(() -> "备注修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Patient 0 is 李明, the patient whose file is open.
        assertEquals("按时复诊", backend.table("patients").getJSONObject(0).getString("mark"));
        assertEquals("按时复诊", text(file, R.id.patientRemarkName));
    }

    @Test
    public void aRemarkAddedOnTheFileIsEditedAfterwards() throws Exception {
        // With the remark and its id blank, the first save goes through the add-remark path
        // (备注添加成功). The second save goes through the edit path (备注修改成功), which the loop checks in
        // turn.
        backend.table("patients").getJSONObject(0).fluentPut("mark", "").fluentPut("mark_id", "");
        PatientFileActivity file = file();
        for (String[] step : new String[][]{{"按时复诊", "备注添加成功"}, {"每月复诊", "备注修改成功"}}) {
            file.findViewById(R.id.patientRemarkName).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.dialogEdt)).setText(step[0]);
            dialog.findViewById(R.id.positiveButton).performClick();
            waitFor(() -> step[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals("每月复诊", backend.table("patients").getJSONObject(0).getString("mark"));
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnEntry() throws Exception {
        // Blanking appointment 0's disease means a reused row must clear the disease text left by
        // the previous entry.
        backend.table("appointments").getJSONObject(0).put("disease", "");
        PatientFileActivity file = file();
        ListView timeline = file.findViewById(R.id.healthFileList);
        // Row 2 shows [高血压]; the same view is then passed back as convertView for position 0,
        // whose disease is blank.
        View row = timeline.getAdapter().getView(2, null, timeline);
        assertEquals("[高血压]", text(row, R.id.disease));
        assertEquals("", text(timeline.getAdapter().getView(0, row, timeline), R.id.disease));

        // The second entry is an empty object, so every field of its row must be cleared or
        // hidden.
        List<UserListInfo> users = JSON.parseArray("[{\"user_info\":{\"name\":\"李明\",\"mark\":\"老病号\",\"age\":\"56岁\"},"
                + "\"plus_info\":{\"id\":\"1\",\"disease\":\"高血压\"},\"report_info\":{\"id\":\"\"},\"question_info\":{\"id\":\"\"}},{}]", UserListInfo.class);
        PatientListAdapter adapter = new PatientListAdapter(file, Collections.singletonList(new GroupBean("我的患者", users)));
        ExpandableListView list = new ExpandableListView(file);
        View child = adapter.getChildView(0, 0, false, null, list);
        assertEquals("李明", text(child, R.id.name));
        // Reuses the first child's view for the empty entry, as a list does when it recycles rows.
        adapter.getChildView(0, 1, true, child, list);
        // Name and age must come out empty and the myplus view hidden; View.GONE is 8, so the
        // expected text is "|8".
        assertEquals("|" + View.GONE, text(child, R.id.name) + text(child, R.id.age) + "|" + child.findViewById(R.id.myplus).getVisibility());
    }

    @Test
    public void movesThePatientToAGroupMadeThere() throws Exception {
        PatientFileActivity file = file();
        // The Intent is kept so the result can be handed back to the file screen by hand later.
        file.findViewById(R.id.patientGroupName).performClick();
        Intent request = shadowOf(file).getNextStartedActivity();
        GroupSwitchActivity groups = start(GroupSwitchActivity.class, request);
        ListView list = groups.findViewById(R.id.groupList);
        waitFor(() -> list.getAdapter() != null);
        groups.findViewById(R.id.titleBar_rightBtn).performClick();
        // Confirming with the field untouched must be refused as an empty name.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("分组名称不能为空!", ShadowToast.getTextOfLatestToast());
        groups.findViewById(R.id.titleBar_rightBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEdt)).setText("糖尿病");
        dialog.findViewById(R.id.positiveButton).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // Position 0 is the default 我的患者 row and positions 1 and 2 are the two stored groups, so
        // the new group is at position 3.
        assertEquals("糖尿病", text(list.getAdapter().getView(3, null, list), R.id.groupName));
        list.performItemClick(null, 3, 0);
        // The new group's id is "3", one past the two seeded group ids.
        waitFor(() -> "3".equals(backend.table("patients").getJSONObject(0).getString("group_id")));
        // The screen sets RESULT_OK after a successful move, then finishes after a short delay;
        // idle(500) covers that delay.
        waitFor(() -> shadowOf(groups).getResultCode() == Activity.RESULT_OK);
        idle(500);
        assertTrue(groups.isFinishing());
        // Robolectric does not deliver results between activities, so the file screen receives the
        // result Intent explicitly.
        shadowOf(file).receiveResult(request, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
        assertEquals("糖尿病", text(file, R.id.patientGroupName));
        assertEquals("更换成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMoveTheServerRefusesKeepsTheScreenOpen() throws Exception {
        PatientFileActivity file = file();
        file.findViewById(R.id.patientGroupName).performClick();
        GroupSwitchActivity groups = start(GroupSwitchActivity.class, shadowOf(file).getNextStartedActivity());
        ListView list = groups.findViewById(R.id.groupList);
        waitFor(() -> list.getAdapter() != null);
        // With the patient's row gone, the backend's lookup finds nothing and it answers the move
        // with a failure.
        backend.table("patients").remove(0);
        // Position 2 is the second stored group.
        list.performItemClick(null, 2, 0);
        waitFor(() -> "更换失败!".equals(ShadowToast.getTextOfLatestToast()));
        idle(500);
        // After a refused move the screen stays open and its result stays canceled.
        assertFalse(groups.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(groups).getResultCode());
    }

    @Test
    public void aDoctorWithNoGroupsGetsTheDefaultRowAndTheNewButton() throws Exception {
        PatientFileActivity file = file();
        // The groups are cleared after the file has opened, so only the switch screen sees an
        // empty list.
        backend.table("groups").clear();
        file.findViewById(R.id.patientGroupName).performClick();
        GroupSwitchActivity groups = start(GroupSwitchActivity.class, shadowOf(file).getNextStartedActivity());
        ListView list = groups.findViewById(R.id.groupList);
        waitFor(() -> list.getAdapter() != null);
        // With no groups, the list holds just the default row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("我的患者", text(list.getAdapter().getView(0, null, list), R.id.groupName));
        assertEquals("移至分组 新建", text(groups, R.id.titleBar_title) + " " + text(groups, R.id.titleBar_rightBtn));
    }

    @Test
    public void showsACheckinReport() throws Exception {
        PatientCheckinActivity checkin = checkin();
        GridView pictures = checkin.findViewById(R.id.pictures_gv);
        // Expected fields, in order: the title, name, sex, region as province-district, phone,
        // disease, clinic type, and a picture count of 2.
        assertEquals("患者报到 李明 男 北京市-朝阳区 13900000001 高血压 门诊 2", String.join(" ", text(checkin, R.id.titleBar_title),
                text(checkin, R.id.patient_name), text(checkin, R.id.sex), text(checkin, R.id.city), text(checkin, R.id.patientPhone),
                text(checkin, R.id.disease), text(checkin, R.id.clinic_type), "" + pictures.getAdapter().getCount()));
    }

    @Test
    public void showsAPictureFullScreen() throws Exception {
        PatientCheckinActivity checkin = checkin();
        GridView pictures = checkin.findViewById(R.id.pictures_gv);
        pictures.getAdapter().getView(0, null, pictures).performClick();
        BigPictureActivity big = start(BigPictureActivity.class, shadowOf(checkin).getNextStartedActivity());
        ImageView image = big.findViewById(R.id.big_pic);
        waitFor(() -> image.getDrawable() != null);
        assertEquals("/upload/r1.png", big.getIntent().getStringExtra("url"));
        // The backend draws each seeded picture as an 8×8 image, so a width of 8 shows the picture
        // was fetched and decoded.
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void refusesEmptyFieldsAndAnInvalidIdNumber() throws Exception {
        AddPatientActivity add = addPatient();
        // Messages come in the order the form checks its fields. Each pass clicks add, expects the
        // next message, then fills the field that message names, so the following click reaches
        // the next check.
        String[] messages = {"请输入患者姓名", "请输入正确的手机号码！", "请选择性别！", "请输入年龄！", "请输入身份证号码！", "身份证号码校验位错误",
                "请输入地区", "请输入疾病描述"};
        // The first ID number differs from the valid one only in its last check digit, which
        // triggers the check-digit error before the valid ID is entered.
        Runnable[] fills = {() -> type(add, R.id.add_patient_name, "陈静"), () -> type(add, R.id.add_patient_phone, "13900000009"),
                () -> ((RadioButton) add.findViewById(R.id.add_patient_male)).setChecked(true), () -> type(add, R.id.add_patient_age, "35"),
                () -> type(add, R.id.add_patient_ID, "440305198506123014"), () -> type(add, R.id.add_patient_ID, "440305198506123013"),
                () -> {
                    // Opening the region picker and confirming its starting values fills the
                    // region field.
                    add.findViewById(R.id.city).performClick();
                    ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
                }, () -> { }};
        // The last fill does nothing because the disease field is the last one checked.
        for (int i = 0; i < messages.length; i++) {
            add.findViewById(R.id.btn_add).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            fills[i].run();
        }
        // No patient was stored: the table still holds only the three seeded patients.
        assertEquals(3, backend.table("patients").size());
    }
}
