/*
 * Checks that each of MainActivity's four tab buttons leaves exactly one visible fragment of the
 * expected class. It also checks that a second-level list choice inside the first two tabs still
 * works after the fragment's view is torn down and rebuilt. shown gathers the visible fragments
 * from the support fragment manager and fails unless there is exactly one.
 */
package com.zalnetix.doctor.activity.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zalnetix.doctor.AppTestBase;
import com.zalnetix.doctor.R;
import com.zalnetix.doctor.fragment.main.Fragment1;
import com.zalnetix.doctor.fragment.main.Fragment2;
import com.zalnetix.doctor.fragment.main.Fragment3;
import com.zalnetix.doctor.fragment.main.Fragment4;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen: each of the four tabs shows its fragment, and only that one. */
public class MainActivityTest extends AppTestBase {
    @Test
    public void tabsShowTheirFragments() {
        login();
        MainActivity main = start(MainActivity.class);
        assertEquals(Fragment1.class, shown(main));
        // The order ends back on the first tab, so returning to an already-built fragment is
        // checked too.
        int[] tabs = {R.id.radio_fgt2, R.id.radio_fgt3, R.id.radio_fgt4, R.id.radio_fgt1};
        Class<?>[] fragments = {Fragment2.class, Fragment3.class, Fragment4.class, Fragment1.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Runs the main looper so the fragment transaction posted by the click is done before
            // shown looks.
            idle(0);
            assertEquals(fragments[i], shown(main));
        }
    }

    @Test
    public void secondListCanBeChosenAgainAfterTheTabsViewIsRebuilt() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        FragmentManager fm = main.getSupportFragmentManager();
        // Each pair is a tab button and a view inside that tab's fragment that picks its second
        // list.
        int[][] tabs = {{R.id.radio_fgt1, R.id.consult_has_answer}, {R.id.radio_fgt2, R.id.plus_has_handle}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            main.findViewById(tab[1]).performClick();
            Fragment f = null;
            for (Fragment g : fm.getFragments()) {
                if (g != null && g.isVisible()) f = g;
            }
            // Detaching and then attaching the visible fragment, each executed at once, destroys
            // and recreates its view, which is the rebuild the choice must survive.
            fm.beginTransaction().detach(f).commit();
            fm.executePendingTransactions();
            fm.beginTransaction().attach(f).commit();
            fm.executePendingTransactions();
            main.findViewById(tab[1]).performClick();
            assertTrue(main.findViewById(tab[1]).isSelected());
        }
        Thread.sleep(500); // lets the lists' replies arrive
        ShadowLooper.idleMainLooper();
    }

    private static Class<?> shown(MainActivity main) {
        List<Class<?>> visible = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) visible.add(f.getClass());
        }
        assertEquals(1, visible.size());
        return visible.get(0);
    }
}
