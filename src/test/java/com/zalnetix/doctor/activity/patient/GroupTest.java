/*
 * Drives the group management screen through Robolectric and checks the backend's "groups" table
 * after each action, comparing stored names with the names the list shows. Every test starts from
 * manage(), which logs in, opens the screen and waits for rows. Name dialogs are filled and
 * confirmed by confirm(), and the delete and drag gestures are built by touch() as a down event
 * followed by an up event. The seeded state has two groups, 高血压 then 术后随访, as
 * refusesEmptyGroupNames shows when nothing is saved.
 */
package com.zalnetix.doctor.activity.patient;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalnetix.doctor.AppTestBase;
import com.zalnetix.doctor.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Managing groups: add, rename, delete, a group dragged to another place, empty names. */
public class GroupTest extends AppTestBase {

    /**
     * Returns only once the list has at least one row, so later steps never index rows that are
     * not loaded yet.
     */
    private static GroupManageActivity manage() throws Exception {
        login();
        GroupManageActivity manage = start(GroupManageActivity.class);
        ListView list = manage.findViewById(R.id.patientGroupDSLV);
        waitFor(() -> list.getCount() > 0);
        return manage;
    }

    /**
     * Acts on whichever dialog opened last, so call it straight after the click that opens the
     * name dialog.
     */
    private static void confirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEdt)).setText(text);
        dialog.findViewById(R.id.positiveButton).performClick();
    }

    private static void touch(ListView list, int action, int row, int id) {
        // Lets pending layout run first; getChildAt indexes laid-out children, so a row that is
        // not laid out gives null and the test fails.
        idle(100);
        View v = list.getChildAt(row).findViewById(id);
        Rect r = new Rect();
        v.getDrawingRect(r);
        // The drawing rect starts at the child's own origin, so it is shifted into list
        // coordinates; the event's centre then lands on that child when the list dispatches it.
        list.offsetDescendantRectToMyCoords(v, r);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r.centerX(), r.centerY(), 0));
    }

    /**
     * Builds a fresh view from the adapter for every position, so rows that are not on screen are
     * read too.
     */
    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.group_name)).getText().toString());
        return names;
    }

    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        // Names come in table order, which is the order the list is expected to show.
        for (Object g : backend.table("groups")) names.add(((JSONObject) g).getString("group_name"));
        return names;
    }

    @Test
    public void addsRenamesAndDeletesGroups() throws Exception {
        GroupManageActivity manage = manage();
        ListView list = manage.findViewById(R.id.patientGroupDSLV);
        manage.findViewById(R.id.addPatientGroup).performClick();
        confirm("糖尿病");
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        idle(100);
        // The new row's index in shown() is used as a child index; clicking its name opens the
        // rename dialog.
        list.getChildAt(shown(list).indexOf("糖尿病")).findViewById(R.id.group_name).performClick();
        confirm("糖尿病随访");
        // The added group is the third stored row, index 2, after the two seeded groups.
        waitFor(() -> "糖尿病随访".equals(backend.table("groups").getJSONObject(2).getString("group_name")));
        int row = shown(list).indexOf("术后随访");
        // A down and an up on the same row's remove control make one tap.
        touch(list, MotionEvent.ACTION_DOWN, row, R.id.click_remove);
        touch(list, MotionEvent.ACTION_UP, row, R.id.click_remove);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("高血压", "糖尿病随访"), stored());
        assertEquals(stored(), shown(list));
        // The second stored patient was in the deleted group, 术后随访, and after the delete its
        // group_id reads "0".
        assertEquals("0", backend.table("patients").getJSONObject(1).getString("group_id"));
    }

    @Test
    public void dragsAGroupToAnotherPlace() throws Exception {
        // Inserted straight into the table before the screen opens, so the list starts with three
        // rows and 糖尿病 at index 2.
        backend.table("groups").add(new JSONObject().fluentPut("id", "3").fluentPut("doctor_id", "1").fluentPut("group_name", "糖尿病"));
        ListView list = manage().findViewById(R.id.patientGroupDSLV);
        // Pressing row 2's handle and releasing over row 0 moves 糖尿病 to the top, which the backend
        // confirms with 排序成功.
        touch(list, MotionEvent.ACTION_DOWN, 2, R.id.drag_handle);
        touch(list, MotionEvent.ACTION_UP, 0, R.id.drag_handle);
        waitFor(() -> "排序成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("糖尿病", "高血压", "术后随访"), stored());
        assertEquals(stored(), shown(list));
    }

    @Test
    public void refusesEmptyGroupNames() throws Exception {
        GroupManageActivity manage = manage();
        manage.findViewById(R.id.addPatientGroup).performClick();
        // Both the add path and the rename path must reject an empty name with the same toast.
        confirm("");
        assertEquals("分组名称不能为空!", ShadowToast.getTextOfLatestToast());
        ListView list = manage.findViewById(R.id.patientGroupDSLV);
        list.getChildAt(0).findViewById(R.id.group_name).performClick();
        // Clears the earlier toast, so the next assertion can only pass if the rename path shows
        // its own message.
        ShadowToast.reset();
        confirm("");
        assertEquals("分组名称不能为空!", ShadowToast.getTextOfLatestToast());
        // Neither attempt changed the stored groups.
        assertEquals(Arrays.asList("高血压", "术后随访"), stored());
        assertEquals(stored(), shown(list));
    }
}
