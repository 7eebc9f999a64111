/*
 * Tests cover the doctor's own pages, reached through the fourth tab of MainActivity. These are
 * the home page with its counts and sample lists, the info editor, statistics, the shares and
 * articles lists, article detail, and sharing. home() logs in and waits for the home page.
 * article() starts the detail screen from the intent a click fired and waits for its title.
 * shared() unwraps the chooser's inner share intent. Edits are checked against the in-process
 * backend's record for the doctor.
 */
package com.zalnetix.doctor.activity.doctor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnetix.doctor.AppTestBase;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.app.MainActivity;
import com.zalnetix.doctor.activity.app.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's pages: home page, specialty and introduction, statistics, shares, articles, and sharing. */
public class DoctorPagesTest extends AppTestBase {

    /**
     * Waits for the home page view to become visible, then idles 100 ms more before callers read
     * its fields.
     */
    private static MainActivity home() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.radio_fgt4).performClick();
        waitFor(() -> main.findViewById(R.id.docotrHomePage).getVisibility() == View.VISIBLE);
        idle(100);
        return main;
    }

    /** The text handed to the share chooser that the activity started. */
    private static String shared(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Asserting ACTION_CHOOSER first makes the test fail at once if the click started a plain
        // activity instead of a share.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static ArticleDetailActivity article(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        ArticleDetailActivity detail = start(ArticleDetailActivity.class, intent);
        // An empty title means the detail's own request has not been answered yet.
        waitFor(() -> text(detail, R.id.article_title).length() > 0);
        return detail;
    }

    @Test
    public void homePageShowsDataCountsArticlesAndShares() throws Exception {
        MainActivity main = home();
        // The five fields are joined with | so that one assertion checks them in order.
        assertEquals("张伟|心内科|主任医师|仁和医院|(3位)", text(main, R.id.doctor_name) + "|" + text(main, R.id.doctor_office) + "|"
                + text(main, R.id.doctor_position) + "|" + text(main, R.id.doctor_hospital) + "|" + text(main, R.id.doctorBangzhu));
        // The four counters are joined with single spaces, so one assertion checks all of them in
        // order.
        assertEquals("3 5 2 2", text(main, R.id.consult_num) + " " + text(main, R.id.yy_sum) + " "
                + text(main, R.id.report_sum) + " " + text(main, R.id.article_sum));
        // texts() gives each row's text followed by ';', so two articles read as two titles, each
        // ending in ';'.
        assertEquals("高血压患者的日常管理;冠心病支架术后注意事项;", texts(main.findViewById(R.id.articleListExample), R.id.artTitle));
        assertEquals("张医生耐心细致，调整用药后血压稳定了。;", texts(main.findViewById(R.id.expListExample), R.id.exp_patientContent));
    }

    @Test
    public void specialtyAndIntroductionAreEdited() throws Exception {
        MainActivity main = home();
        // The settings icon is looked up inside the home title bar, so another view with the same
        // id elsewhere cannot be picked.
        main.findViewById(R.id.homeTitleBar).findViewById(R.id.titleBar_rightIv).performClick();
        SettingActivity setting = start(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        setting.findViewById(R.id.toDocotrInfoSet).performClick();
        DoctorInfoSetActivity set = start(DoctorInfoSetActivity.class, shadowOf(setting).getNextStartedActivity());
        assertEquals("张伟|心内科", text(set, R.id.doctor_name) + "|" + text(set, R.id.doctor_office));
        assertEquals("高血压、冠心病", text(set, R.id.genius));

        ((EditText) set.findViewById(R.id.genius)).setText("心力衰竭");
        ((EditText) set.findViewById(R.id.introduce)).setText("擅长心衰的长期管理。");
        // The new specialty and introduction are typed straight into the form's fields before
        // saving.
        set.findViewById(R.id.saveDoctorInfo).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both fields are read from the backend record, which shows the save reached the server
        // and not only the form.
        assertEquals("心力衰竭|擅长心衰的长期管理。", backend.doctor("zhangwei").getString("genius") + "|"
                + backend.doctor("zhangwei").getString("introduce"));
        // Idling 1000 ms comes before the finish check, so a close posted after the toast has time
        // to run.
        idle(1000);
        assertTrue(set.isFinishing());
    }

    @Test
    public void settingsOpenAndTheCardIsNotSharedBeforeTheHomePageLoads() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.radio_fgt4).performClick();
        // The share is clicked before the home page has loaded, along with the settings icon.
        main.findViewById(R.id.shareEr).performClick();
        main.findViewById(R.id.homeTitleBar).findViewById(R.id.titleBar_rightIv).performClick();
        assertEquals(SettingActivity.class.getName(), next(main));
        // Only the settings launch was recorded, so the early share click started nothing.
        assertNull(next(main));
        waitFor(() -> main.findViewById(R.id.docotrHomePage).getVisibility() == View.VISIBLE);
        settle(); // the second load's reply too
    }

    @Test
    public void emptyIntroductionIsRefused() throws Exception {
        login();
        // The introduction holds only spaces and counts as empty. No save goes out, and the stored
        // introduction stays as seeded.
        DoctorInfoSetActivity set = start(DoctorInfoSetActivity.class, new Intent().putExtra("genius", "高血压").putExtra("introduce", "  "));
        set.findViewById(R.id.saveDoctorInfo).performClick();
        assertEquals("擅长或者简介内容不能为空", ShadowToast.getTextOfLatestToast());
        idle(1000);
        assertFalse(set.isFinishing());
        assertEquals("从事心血管内科临床工作二十年。", backend.doctor("zhangwei").getString("introduce"));
    }

    @Test
    public void dataStatisticsAreShown() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.moreSum).performClick();
        DoctorDataActivity data = start(DoctorDataActivity.class, shadowOf(main).getNextStartedActivity());
        // sum_total reaching 1280 marks the statistics reply as applied.
        waitFor(() -> text(data, R.id.sum_total).equals("1280"));
        assertEquals("36 1 5 1 2 165 已认证", text(data, R.id.yes_sum) + " " + text(data, R.id.bz) + " " + text(data, R.id.yy) + " "
                + text(data, R.id.share) + " " + text(data, R.id.wzsl) + " " + text(data, R.id.title_sum) + " " + text(data, R.id.rzzt));
    }

    @Test
    public void statisticsWithoutTheCertificationStatusKeepTheDefaultLabel() throws Exception {
        // The reply carries only sum_visit_total, so the certification label keeps the text it
        // already had.
        withServerAnswering("{\"result\":1,\"info\":\"\",\"sum_visit_total\":\"7\"}", () -> {
            login();
            DoctorDataActivity data = start(DoctorDataActivity.class);
            waitFor(() -> text(data, R.id.sum_total).equals("7"));
            assertEquals("未认证", text(data, R.id.rzzt));
        });
    }

    @Test
    public void doctorsSharesAreListed() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.getMoreDoctorExp).performClick();
        DoctorExpListActivity list = start(DoctorExpListActivity.class, shadowOf(main).getNextStartedActivity());
        // PullToRefreshListView wraps the real ListView, so rows are read from
        // getRefreshableView().
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.doctor_exp_list)).getRefreshableView();
        waitFor(() -> !texts(rows, R.id.exp_patientContent).isEmpty());
        assertEquals("高血压;", texts(rows, R.id.exp_patientDisease));
        assertEquals("张医生耐心细致，调整用药后血压稳定了。;", texts(rows, R.id.exp_patientContent));
    }

    @Test
    public void myArticlesOpenTheirDetail() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.doctor_article).performClick();
        DoctorArticleListActivity list = start(DoctorArticleListActivity.class, shadowOf(main).getNextStartedActivity());
        ListView rows = (ListView) list.findViewById(R.id.art_list);
        waitFor(() -> !texts(rows, R.id.artTitle).isEmpty());
        assertEquals("高血压患者的日常管理;冠心病支架术后注意事项;", texts(rows, R.id.artTitle));
        // Position 1 is the second article. Its detail's read count and its stored read_num must
        // both be 46.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        ArticleDetailActivity detail = article(list);
        assertEquals("冠心病支架术后注意事项|张伟|46", text(detail, R.id.article_title) + "|" + text(detail, R.id.article_from)
                + "|" + text(detail, R.id.read_num));
        assertEquals("坚持抗血小板治疗，定期复查。", text(detail, R.id.article_content).trim());
        // The backend row at index 1 holds the count that the detail displayed.
        assertEquals(46, backend.table("articles").getJSONObject(1).getIntValue("read_num"));
    }

    @Test
    public void articleAndCardAreShared() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.shareEr).performClick();
        // The card text ends with the backend's base URL plus the QR image path, so the expected
        // value is built from baseUrl().
        assertEquals("张伟的电子名片  链接：" + backend.baseUrl() + "/upload/qr.png", shared(main));

        ListView articles = (ListView) main.findViewById(R.id.articleListExample);
        articles.performItemClick(articles.getChildAt(0), 0, 0);
        ArticleDetailActivity detail = article(main);
        detail.findViewById(R.id.titleBar_rightIv).performClick();
        // The article link uses a set host and the article id, which is 1 for the first row.
        assertEquals("高血压患者的日常管理  链接：http://doctorapp.main.example/article/1", shared(detail));
    }
}
