/*
 * Runs the app's main screen: a RadioGroup of four tabs switches between four fragments that are
 * created once with the activity and kept in an array. showFragment hides the visible fragment and
 * shows the chosen one in a single transaction, adding it to fragment_container the first time.
 * The activity also listens for the Constant.LOGOUT local broadcast, which opens LoginActivity and
 * finishes this screen. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.zalnetix.doctor.activity.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RadioGroup;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.base.BaseActivity;
import com.zalnetix.doctor.constants.Constant;
import com.zalnetix.doctor.fragment.main.Fragment1;
import com.zalnetix.doctor.fragment.main.Fragment2;
import com.zalnetix.doctor.fragment.main.Fragment3;
import com.zalnetix.doctor.fragment.main.Fragment4;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * The four main tabs. Fragments are added once and then shown or hidden. The "logout" local
 * broadcast from SettingActivity returns to the login screen.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Filled by ViewUtils.inject in onCreate and null before that call.
     */
    @ViewInject(R.id.tabs_radio_group)
    private RadioGroup tabs;

    /**
     * Array index matches the radio buttons: radio_fgt1 is 0 through radio_fgt4 is 3. The same
     * instances are reused for every tap.
     */
    private Fragment[] fragments = {new Fragment1(), new Fragment2(), new Fragment3(), new Fragment4()};
    /**
     * The fragment now visible. It is null before the first showFragment, so that first call hides
     * nothing.
     */
    private Fragment current;

    /**
     * Handles the Constant.LOGOUT broadcast. finish() removes this screen, so Back from the login
     * screen does not return to the tabs.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        // The tab is checked before the listener is set, so this check fires no onCheckedChanged.
        // The first fragment is shown explicitly by the showFragment(0) call below.
        tabs.check(R.id.radio_fgt1);
        tabs.setOnCheckedChangeListener(this);
        showFragment(0);
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver,
                new IntentFilter(Constant.LOGOUT));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id outside these four cases leaves the current fragment in place.
        switch (checkedId) {
            case R.id.radio_fgt1:
                showFragment(0);
                break;
            case R.id.radio_fgt2:
                showFragment(1);
                break;
            case R.id.radio_fgt3:
                showFragment(2);
                break;
            case R.id.radio_fgt4:
                showFragment(3);
                break;
        }
    }

    /**
     * index must be 0 to 3. Example: with fragment 0 showing, tapping tab 3 hides fragment 0 and
     * adds fragments[2], which is not added yet. Tapping tab 1 later hides fragments[2] and only
     * shows fragment 0, which isAdded() now reports as added.
     */
    private void showFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            ft.hide(current);
        }
        current = fragments[index];
        if (current.isAdded()) {
            ft.show(current);
        } else {
            ft.add(R.id.fragment_container, current);
        }
        ft.commit();
        // Run it now, so isAdded() is right on the next tap.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so no receiver outlives the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }
}
