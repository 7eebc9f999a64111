/*
 * Tests cover consultations: the unanswered and answered lists on MainActivity with their paging
 * and pull-to-refresh, the question detail screen, and the consultation settings. The detail tests
 * cover text, picture and visit-time replies. In these tests a question moves to the answered list
 * once its answers array has an element, so they move questions by adding an empty object. The
 * helpers at the end start a detail for an id and wait for its title, find a backend consult by
 * id, and read a list row's text by building a fresh row view from the adapter past the header
 * rows.
 */
package com.zalnetix.doctor.activity.patient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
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

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consultations: the two lists and their paging, a question's detail and its replies, the settings. */
public class ConsultTest extends AppTestBase {

    @Test
    public void listsShowUnansweredAndAnsweredPageByPage() throws Exception {
        // Adds questions 10 to 20 as eleven unanswered rows. With the seeded ones that gives 13
        // unanswered and one answered.
        for (int i = 10; i <= 20; i++) {
            backend.table("consults").add(new JSONObject().fluentPut("id", "" + i).fluentPut("doctor_id", "1")
                    .fluentPut("patient_id", "3").fluentPut("title", "问题" + i).fluentPut("answers", new JSONArray()));
        }
        login();
        MainActivity main = start(MainActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.notAnswerConsultList);
        ListView not = pull.getRefreshableView();
        ListView has = ((PullToRefreshListView) main.findViewById(R.id.hasAnswerConsultList)).getRefreshableView();
        waitFor(() -> rows(not) == 10 && rows(has) == 1);
        // As in the other paging tests, settle() runs before the rows are read and paged.
        settle();
        assertEquals("血压控制不稳定怎么办", text(not, 0, R.id.consultTitle));
        assertEquals("心跳偶尔漏跳", text(not, 1, R.id.consultTitle));
        assertEquals("支架术后能运动吗", text(has, 0, R.id.consultTitle));
        main.findViewById(R.id.consult_has_answer).performClick();
        // Clicking the answered tab moves the pager to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.consunltsViewPager)).getCurrentItem());

        footer(not).performClick();
        // The second page adds the last three questions, 10 + 3 = 13, ending with question 20.
        waitFor(() -> rows(not) == 13);
        assertEquals("问题20", text(not, 12, R.id.consultTitle));
        footer(not).performClick();
        settle();
        // A further footer click finds nothing new. It shows the all-loaded toast and keeps 13
        // rows.
        assertEquals("已全部加载完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(13, rows(not));

        long t = SystemClock.uptimeMillis();
        // The gesture is a down at y 10, moves to 60, 100 and 1500, then an up, a long downward
        // drag that pulls the list into a refresh. Event times step by 1 ms from t.
        float[] ys = {10, 60, 100, 1500, 1500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
        }
        // The refresh reloads only the first page, so the list goes back from 13 rows to 10.
        waitFor(() -> rows(not) == 10);
        assertEquals("刷新完成！", ShadowToast.getTextOfLatestToast());

        // The position counts header rows, unlike the row index text() takes. The question it
        // opens has id 3.
        not.performItemClick(null, 2, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ConsultDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("id"));
    }

    @Test
    public void listsPagedFurtherShowEachQuestionOnceOnReturn() throws Exception {
        // Adds 11 unanswered questions (ids 10 to 20) and 11 answered ones (ids 21 to 31, each
        // with one empty answer). That makes 13 unanswered and 12 answered in all: first pages of
        // 10, and full lists of 13 and 12 after one footer click each.
        for (int i = 10; i <= 20; i++) {
            backend.table("consults").add(new JSONObject().fluentPut("id", "" + i).fluentPut("doctor_id", "1")
                    .fluentPut("patient_id", "3").fluentPut("title", "问题" + i).fluentPut("answers", new JSONArray()));
            backend.table("consults").add(new JSONObject().fluentPut("id", "" + (i + 11)).fluentPut("doctor_id", "1")
                    .fluentPut("patient_id", "3").fluentPut("title", "问题" + (i + 11)).fluentPut("answers", new JSONArray().fluentAdd(new JSONObject())));
        }
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView not = ((PullToRefreshListView) main.findViewById(R.id.notAnswerConsultList)).getRefreshableView();
        ListView has = ((PullToRefreshListView) main.findViewById(R.id.hasAnswerConsultList)).getRefreshableView();
        waitFor(() -> rows(not) == 10 && rows(has) == 10);
        settle();
        footer(not).performClick();
        footer(has).performClick();
        waitFor(() -> rows(not) == 13 && rows(has) == 12);
        controller.pause();
        // Answering question 1 while the screen is paused moves it across. On resume the lists
        // must read 12 and 13, with each question shown once.
        consult("1").getJSONArray("answers").add(new JSONObject());
        controller.resume();
        waitFor(() -> rows(not) == 12 && rows(has) == 13);
    }

    @Test
    public void pullDownEndsWhenNoQuestionIsLeftUnanswered() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.notAnswerConsultList);
        ListView not = pull.getRefreshableView();
        waitFor(() -> rows(not) == 2);
        settle();
        // Every question now has an answer, so the pull reloads an empty unanswered list.
        for (Object c : backend.table("consults")) ((JSONObject) c).getJSONArray("answers").add(new JSONObject());
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 60, 100, 1500, 1500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
        }
        // The refresh is still in flight right after the gesture. It must end even though the
        // reply has no rows.
        assertTrue(pull.isRefreshing());
        waitFor(() -> rows(not) == 0);
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void detailShowsTheQuestionAndATextReplyAnswersIt() throws Exception {
        login();
        ConsultDetailActivity detail = detail("1");
        assertEquals("血压控制不稳定怎么办", text(detail, R.id.user_consult_title));
        assertEquals("服药后血压仍在150以上。", text(detail, R.id.user_consult_question));
        assertEquals("李明", text(detail, R.id.name));
        ((EditText) detail.findViewById(R.id.myAnswerEdt)).setText("请按时服药 ");
        // The typed text ends in a space, and the stored reply must come back trimmed.
        detail.findViewById(R.id.myAnswerSend).performClick();
        // The array is fetched before the reply lands, so the size check relies on the backend
        // appending to this same array.
        JSONArray answers = consult("1").getJSONArray("answers");
        waitFor(detail::isFinishing);
        assertEquals("消息已发送成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, answers.size());
        assertEquals("请按时服药", answers.getJSONObject(0).getString("reply"));
    }

    @Test
    public void aTextReplyTheServerRefusesKeepsTheScreenAndTheText() throws Exception {
        login();
        ConsultDetailActivity detail = detail("1");
        // With question 1 gone from the backend, the reply fails with the request-failed toast,
        // and the typed text must survive.
        backend.table("consults").remove(consult("1"));
        ((EditText) detail.findViewById(R.id.myAnswerEdt)).setText("请按时服药");
        detail.findViewById(R.id.myAnswerSend).performClick();
        waitFor(() -> "数据请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        assertEquals("请按时服药", text(detail, R.id.myAnswerEdt));
    }

    @Test
    public void anEmptyReplyIsNotSent() throws Exception {
        login();
        ConsultDetailActivity detail = detail("1");
        EditText box = (EditText) detail.findViewById(R.id.myAnswerEdt);
        // Send on an empty box must do nothing. Typing and then clearing must leave the button
        // disabled.
        detail.findViewById(R.id.myAnswerSend).performClick();
        box.setText("好");
        box.setText("");
        assertFalse(detail.findViewById(R.id.myAnswerSend).isEnabled());
        settle();
        assertFalse(detail.isFinishing());
        assertTrue(consult("1").getJSONArray("answers").isEmpty());
    }

    @Test
    public void aPickedPictureIsUploadedAndSentAsTheReply() throws Exception {
        login();
        ConsultDetailActivity detail = detail("1");
        detail.findViewById(R.id.addContent).performClick();
        // selectPic asks for confirmation through a dialog before the picker starts.
        detail.findViewById(R.id.selectPic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = File.createTempFile("pick", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked result is the URI of a real 40×30 PNG file, so the upload has actual image
        // bytes to read.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        JSONArray answers = consult("1").getJSONArray("answers");
        waitFor(() -> answers.size() == 1);
        // The stored answer's picture path must begin with the backend's /upload/u prefix.
        assertTrue(answers.getJSONObject(0).getString("picture").startsWith("/upload/u"));
        ListView shown = (ListView) detail.findViewById(R.id.userConsultAnswerList);
        // The new answer must also appear in the detail's own list, not only in the backend.
        waitFor(() -> shown.getAdapter().getCount() == 1);

        View question = detail.findViewById(R.id.my_ll_back);
        question.findViewById(R.id.pictures_extend).performClick();
        // Once expanded, the question's picture grid lists four pictures.
        assertEquals(4, ((GridView) question.findViewById(R.id.pictures_gv)).getAdapter().getCount());
    }

    @Test
    public void pickingThePictureAgainKeepsTheUsersFile() throws Exception {
        login();
        ConsultDetailActivity detail = detail("1");
        File png = File.createTempFile("pick", ".png");
        png.deleteOnExit();
        // The same name with 1 before .png is also marked for deletion, so a file written under
        // that sibling name is removed when the JVM exits.
        new File(png.getPath().replace(".png", "1.png")).deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONArray answers = consult("1").getJSONArray("answers");
        for (int i = 1; i <= 2; i++) {
            detail.findViewById(R.id.selectPic).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
            // Each round picks the same file. It must still exist afterwards, and the answer count
            // must reach 1 and then 2.
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            assertTrue(png.exists());
            // i is copied into an effectively final local so the lambda can use it.
            int n = i;
            waitFor(() -> answers.size() == n);
        }
    }

    @Test
    public void aVisitTimeChosenInTheFormGoesIntoTheReplyBox() throws Exception {
        login();
        ConsultDetailActivity detail = detail("1");
        detail.findViewById(R.id.selectTime).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ListView monday = (ListView) form.findViewById(R.id.doctor_day2_lv);
        // getView(1, null, monday) builds a fresh row view for item 1 to pass as the clicked view.
        // That slot's label is what then fills the reply box.
        monday.performItemClick(monday.getAdapter().getView(1, null, monday), 1, 1);
        form.findViewById(R.id.confirm_btn).performClick();
        assertEquals("周一,上午", text(detail, R.id.myAnswerEdt));
        // Filling the box from the form enables send, just as typing would.
        assertTrue(detail.findViewById(R.id.myAnswerSend).isEnabled());

        detail.findViewById(R.id.selectTime).performClick();
        // Confirming the form with no slot picked shows the not-selected toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertEquals("未选择", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsAreLoadedChangedAndSaved() throws Exception {
        // consulting_set 1 loads with the switch off. One click turns it on, and the save stores
        // 0.
        JSONObject doctor = backend.doctor("zhangwei").fluentPut("consulting_set", "1");
        login();
        ConsultSetActivity set = start(ConsultSetActivity.class);
        EditText range = (EditText) set.findViewById(R.id.consult_desc_edt);
        ToggleButton open = (ToggleButton) set.findViewById(R.id.consult_switch);
        waitFor(() -> range.getText().toString().equals("高血压、冠心病、心律失常"));
        assertFalse(open.isChecked());

        // A range of only a space is refused with a prompt, and the screen stays open.
        range.setText(" ");
        set.findViewById(R.id.consultSetSave).performClick();
        assertEquals("请输入您的疾病咨询范围", ShadowToast.getTextOfLatestToast());
        idle(500);
        assertFalse(set.isFinishing());

        open.performClick();
        range.setText("糖尿病");
        set.findViewById(R.id.consultSetSave).performClick();
        waitFor(() -> "咨询设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("糖尿病", doctor.getString("disease_range"));
        assertEquals("0", doctor.getString("consulting_set"));
        idle(500);
        assertTrue(set.isFinishing());
    }

    @Test
    public void refusedSettingsSaveKeepsTheScreenOpen() throws Exception {
        login();
        ConsultSetActivity set = start(ConsultSetActivity.class);
        EditText range = (EditText) set.findViewById(R.id.consult_desc_edt);
        waitFor(() -> !range.getText().toString().isEmpty());
        // Removing the doctor record makes the save fail on the server.
        backend.table("doctors").remove(backend.doctor("zhangwei"));
        set.findViewById(R.id.consultSetSave).performClick();
        waitFor(() -> "咨询设置失败".equals(ShadowToast.getTextOfLatestToast()));
        idle(500);
        assertFalse(set.isFinishing());
    }

    private static ConsultDetailActivity detail(String id) throws Exception {
        ConsultDetailActivity detail = start(ConsultDetailActivity.class, new Intent().putExtra("id", id));
        // An empty title means the detail request has not been answered yet.
        waitFor(() -> text(detail, R.id.user_consult_title).length() > 0);
        return detail;
    }

    private static JSONObject consult(String id) {
        // A linear search by string id. It returns null when no row has the id, as after a test
        // removed it.
        for (Object c : backend.table("consults")) {
            if (id.equals(((JSONObject) c).getString("id"))) return (JSONObject) c;
        }
        return null;
    }

    private static String text(ListView list, int row, int id) {
        // Adding getHeaderViewsCount() makes row 0 the first data row. Asking the adapter for a
        // new view lets rows off screen be read too.
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

}
