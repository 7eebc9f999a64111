/*
 * Tests drive appointment handling through the second tab of MainActivity and through the
 * appointment settings screen. Results are checked both on screen and in the backend's
 * appointments and doctors tables. appointments() waits until both the pending and the handled
 * lists have rows. open() clicks a row, checks that the started intent targets
 * AppointDetailActivity, starts it and waits for the name. Tests that must pause and resume
 * MainActivity build it through an ActivityController, and they wait for the lists to change after
 * resume.
 */
package com.zalnetix.doctor.activity.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnetix.doctor.AppTestBase;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Appointments: the pending and handled lists, agreeing, refusing, cancelling, and the settings with their weekly slots. */
public class AppointTest extends AppTestBase {

    private static ListView list(Activity a, int id) {
        // Both lists are PullToRefreshListView wrappers, so clicks and row reads go to the inner
        // ListView.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private static MainActivity appointments() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.radio_fgt2).performClick();
        idle(100);
        // Both lists load on their own, so the wait holds until each has at least one name.
        waitFor(() -> !texts(list(main, R.id.notHandlePlusList), R.id.appointRealName).isEmpty()
                && !texts(list(main, R.id.hasHandlePlusList), R.id.appointRealName).isEmpty());
        return main;
    }

    /** Clicks row i (from 1, after the pull header) and opens the screen it starts. */
    private static AppointDetailActivity open(MainActivity main, int listId, int i) throws Exception {
        ListView l = list(main, listId);
        // The same index serves as the position and the id, so the click looks like a real tap on
        // that row.
        l.performItemClick(l.getChildAt(i), i, i);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AppointDetailActivity.class.getName(), intent.getComponent().getClassName());
        AppointDetailActivity detail = start(AppointDetailActivity.class, intent);
        waitFor(() -> text(detail, R.id.real_name).length() > 0);
        return detail;
    }

    private static JSONObject appointment(int id) {
        // Index id - 1 makes id 1 element 0. This holds for the seeded rows at the front of the
        // table, not for rows a test appends.
        return backend.table("appointments").getJSONObject(id - 1);
    }

    private static boolean slotOpen(Activity a, int column, int row) {
        // A slot counts as open when the cell view inside its row of that column is VISIBLE.
        return ((ViewGroup) a.findViewById(column)).getChildAt(row).findViewById(R.id.form_cell_view).getVisibility() == View.VISIBLE;
    }

    private static void click(Activity a, int column, int row) {
        ListView l = (ListView) a.findViewById(column);
        // Idling 100 ms after the click lets the toggle be drawn before slotOpen() reads it.
        l.performItemClick(l.getChildAt(row), row, row);
        idle(100);
    }

    private static AppointSetActivity settings() throws Exception {
        login();
        AppointSetActivity set = start(AppointSetActivity.class);
        // The disease requirement filling in marks the saved settings as loaded.
        waitFor(() -> ((EditText) set.findViewById(R.id.disease_require)).length() > 0);
        return set;
    }

    @Test
    public void appointmentsTabListsPendingAndHandled() throws Exception {
        MainActivity main = appointments();
        assertEquals("李明;王芳;", texts(list(main, R.id.notHandlePlusList), R.id.appointRealName));
        assertEquals("[高血压];[暂无];", texts(list(main, R.id.notHandlePlusList), R.id.appointDisease));
        ListView handled = list(main, R.id.hasHandlePlusList);
        assertEquals("王芳;赵强;李明;", texts(handled, R.id.appointRealName));
        // Handled rows 1 and 2 are appointments 2 and 3, which the cancel and pass tests rely on.
        assertEquals("已通过;未通过;已取消加号;", texts(handled, R.id.appoint_status));
    }

    @Test
    public void pendingAppointmentIsAgreedOrRefused() throws Exception {
        MainActivity main = appointments();
        // Pending row 1 is appointment 1 and row 2 is appointment 5. Agreeing sets order_status to
        // 1 and refusing sets it to 2.
        AppointDetailActivity detail = open(main, R.id.notHandlePlusList, 1);
        assertEquals("北京市-朝阳区", text(detail, R.id.city));
        assertEquals("110105196901011234", text(detail, R.id.card_id));
        AppointDetailActivity agreed = detail;
        agreed.findViewById(R.id.mAgree).performClick();
        waitFor(agreed::isFinishing);
        assertEquals(1, appointment(1).getIntValue("order_status"));

        detail = open(main, R.id.notHandlePlusList, 2);
        assertEquals("咨询检查结果", text(detail, R.id.describe));
        detail.findViewById(R.id.munAgree).performClick();
        waitFor(() -> appointment(5).getIntValue("order_status") == 2);
    }

    @Test
    public void pendingAppointmentShowsThePhoneMasked() throws Exception {
        MainActivity main = appointments();
        // The phone shows masked on a pending request and in full on a handled one.
        assertEquals("139****0001", ((TextView) open(main, R.id.notHandlePlusList, 1).findViewById(R.id.patientPhone)).getText().toString());
        assertEquals("13900000002", ((TextView) open(main, R.id.hasHandlePlusList, 1).findViewById(R.id.patientPhone)).getText().toString());
    }

    @Test
    public void passedAppointmentScreenClosesOnlyOnceTheServerAnswers() throws Exception {
        AppointDetailActivity detail = open(appointments(), R.id.hasHandlePlusList, 2);
        detail.findViewById(R.id.appointPlusPass).performClick();
        // Right after the click the screen is still open. It closes only once the reply has come
        // back.
        assertFalse(detail.isFinishing());
        waitFor(detail::isFinishing);
        assertEquals(1, appointment(3).getIntValue("order_status"));
    }

    @Test
    public void lastPendingAppointmentLeavesNoRowOnceHandled() throws Exception {
        // Appointment 1 is marked agreed before login, so the pending list starts with appointment
        // 5 alone.
        appointment(1).put("order_status", 1);
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.radio_fgt2).performClick();
        idle(100);
        waitFor(() -> "王芳;".equals(texts(list(main, R.id.notHandlePlusList), R.id.appointRealName)));
        open(main, R.id.notHandlePlusList, 1).findViewById(R.id.munAgree).performClick();
        waitFor(() -> appointment(5).getIntValue("order_status") == 2);
        // On resume the list must end up empty, with no stale row left from before the refusal.
        controller.pause().resume();
        waitFor(() -> texts(list(main, R.id.notHandlePlusList), R.id.appointRealName).isEmpty());
    }

    @Test
    public void listsPagedFurtherShowEachAppointmentOnceOnReturn() throws Exception {
        // Eleven copies of appointment 1, which is pending, get ids 6 to 16. Eleven copies of
        // appointment 3, which is handled, get ids 17 to 27. With the two pending and three
        // handled rows already seeded, that makes 13 pending and 14 handled, shown 10 per page.
        for (int i = 6; i <= 16; i++) {
            // Copying into a new HashMap keeps the id change off the seeded row.
            backend.table("appointments").add(new JSONObject(new HashMap<>(appointment(1))).fluentPut("id", "" + i));
            backend.table("appointments").add(new JSONObject(new HashMap<>(appointment(3))).fluentPut("id", "" + (i + 11)));
        }
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.radio_fgt2).performClick();
        idle(100);
        ListView pending = list(main, R.id.notHandlePlusList), handled = list(main, R.id.hasHandlePlusList);
        waitFor(() -> rows(pending) == 10 && rows(handled) == 10);
        settle(); // the second first-page reply too
        // One footer click on each list asks for its next page.
        footer(pending).performClick();
        footer(handled).performClick();
        // After one footer click each list holds all of its rows: 13 and 14.
        waitFor(() -> rows(pending) == 13 && rows(handled) == 14);
        controller.pause();
        // Marking appointment 1 agreed while the screen is paused moves one row. On resume pending
        // drops to 12 and handled rises to 15, and each appointment appears once even though both
        // lists had paged past their first page.
        appointment(1).put("order_status", 1);
        controller.resume();
        waitFor(() -> rows(pending) == 12 && rows(handled) == 15);
    }

    @Test
    public void agreedAppointmentIsCancelledBeforeItsTime() throws Exception {
        // Handled row 1 is appointment 2, agreed and still in the future, so it can be cancelled.
        AppointDetailActivity detail = open(appointments(), R.id.hasHandlePlusList, 1);
        assertEquals("王芳", text(detail, R.id.real_name));
        detail.findViewById(R.id.appointPlusCancel).performClick();
        waitFor(detail::isFinishing);
        assertEquals(3, appointment(2).getIntValue("order_status"));
    }

    @Test
    public void cancelIsNotOfferedOnceTheTimeHasPassed() throws Exception {
        // order_time is set one hour (3600000 ms) in the past, so the cancel action must be
        // hidden.
        appointment(2).put("order_time", System.currentTimeMillis() - 3600000);
        AppointDetailActivity detail = open(appointments(), R.id.hasHandlePlusList, 1);
        assertEquals(View.GONE, detail.findViewById(R.id.appointPlusCancel).getVisibility());
    }

    @Test
    public void appointSettingsAreSavedAndLoadedAgain() throws Exception {
        AppointSetActivity set = settings();
        assertEquals("不限", text(set, R.id.province_request));
        assertTrue(((ToggleButton) set.findViewById(R.id.tb)).isChecked());
        // In the seeded slots, row 1 of the day2 column is open and row 2 of the day3 column is
        // closed.
        assertTrue(slotOpen(set, R.id.doctor_day2_lv, 1));
        assertFalse(slotOpen(set, R.id.doctor_day3_lv, 2));

        ((EditText) set.findViewById(R.id.disease_require)).setText("高血压");
        ((EditText) set.findViewById(R.id.patient_require)).setText("请空腹就诊");
        set.findViewById(R.id.province_request).performClick();
        // Confirming the region dialog as offered stores the region it shows as area_require.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Row r of column doctor_dayN_lv lands in character r - 1 of the stored dayN-1 value, with
        // 'a' for open and 'b' for closed. Opening row 2 of the day3 column therefore gives day2 =
        // bab.
        click(set, R.id.doctor_day3_lv, 2);
        // The switch starts checked. One click unchecks it, which saves appointment as 1, and the
        // screen loads it back unchecked.
        set.findViewById(R.id.tb).performClick();
        set.findViewById(R.id.appointSetSave).performClick();
        waitFor(() -> "加号设置成功".equals(ShadowToast.getTextOfLatestToast()));
        idle(500);
        assertTrue(set.isFinishing());
        JSONObject d = backend.doctor("zhangwei");
        assertEquals("高血压|请空腹就诊|北京北京|1|bab", d.getString("disease_require") + "|" + d.getString("patient_require") + "|"
                + d.getString("area_require") + "|" + d.getString("appointment") + "|" + d.getString("day2"));

        AppointSetActivity again = settings();
        assertEquals("高血压", ((EditText) again.findViewById(R.id.disease_require)).getText().toString());
        assertEquals("北京北京", text(again, R.id.province_request));
        assertFalse(((ToggleButton) again.findViewById(R.id.tb)).isChecked());
        assertTrue(slotOpen(again, R.id.doctor_day3_lv, 2));
    }

    @Test
    public void openSlotSwitchedOffIsSavedClosed() throws Exception {
        AppointSetActivity set = settings();
        // Closing row 1 of the day2 column turns the first character of day1 to b, giving bbb.
        // day5 must come back unchanged as abb.
        click(set, R.id.doctor_day2_lv, 1);
        assertFalse(slotOpen(set, R.id.doctor_day2_lv, 1));
        set.findViewById(R.id.appointSetSave).performClick();
        waitFor(() -> "bbb".equals(backend.doctor("zhangwei").getString("day1")));
        assertEquals("abb", backend.doctor("zhangwei").getString("day5"));
    }

    @Test
    public void refusedSaveKeepsTheSettingsOpen() throws Exception {
        AppointSetActivity set = settings();
        // Removing the doctor record makes the backend refuse the save, so the failure toast shows
        // and the screen stays open.
        backend.table("doctors").remove(backend.doctor("zhangwei"));
        set.findViewById(R.id.appointSetSave).performClick();
        waitFor(() -> "加号设置失败".equals(ShadowToast.getTextOfLatestToast()));
        idle(500);
        assertFalse(set.isFinishing());
    }

    @Test
    public void emptySettingsAreRefused() throws Exception {
        AppointSetActivity set = settings();
        ((EditText) set.findViewById(R.id.patient_require)).setText(" ");
        // A requirement of only a space is refused before any request is sent, and the screen
        // stays open.
        set.findViewById(R.id.appointSetSave).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
    }
}
