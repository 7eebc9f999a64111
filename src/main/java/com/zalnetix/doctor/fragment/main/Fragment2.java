/*
 * Builds a screen with a title bar and two tab labels over a ViewPager holding AppointNotFragment
 * and AppointHasFragment. The title bar's left button opens MessageListActivity and its right icon
 * opens AppointSetActivity. A cursor image half the screen wide slides under whichever tab is
 * shown. onActivityCreated injects the views and sets up the title bar, then runs initCursor
 * before initViewPager, because the page listener made in initViewPager reads offset and
 * cursorWidth once, when it is constructed. Label taps scroll the pager, and its listener then
 * moves the cursor and the selected state.
 */
package com.zalnetix.doctor.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetix.doctor.R;
import com.zalnetix.doctor.activity.common.MessageListActivity;
import com.zalnetix.doctor.activity.patient.AppointSetActivity;
import com.zalnetix.doctor.adapter.FragmentViewPagerAdapter;
import com.zalnetix.doctor.fragment.AppointHasFragment;
import com.zalnetix.doctor.fragment.AppointNotFragment;
import com.zalnetix.doctor.util.PhoneUtil;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class Fragment2 extends Fragment {

    @ViewInject(R.id.plusTitleBar)
    private MyTitleBar titleBar;
    @ViewInject(R.id.plus_not_handle)
    private TextView not_handle;
    @ViewInject(R.id.plus_has_handle)
    private TextView has_handle;
    @ViewInject(R.id.plus_cursor)
    private ImageView cursor;
    @ViewInject(R.id.plusViewPager)
    private ViewPager plusPager;

    private Context mContext;
    private FragmentViewPagerAdapter viewPagerAdapter;
    private List<Fragment> mFragments;
    private AppointNotFragment mAppointNotFragment;
    private AppointHasFragment mAppointHasFragment;

    private int offset = 0; //取得光标移动的偏移量
    /**
     * Half the screen width, set in initCursor.
     */
    private int cursorWidth;
    /**
     * Page the cursor sits under; onPageSelected uses it to decide which way to slide.
     */
    private int currIndex = 0;
    private ViewGroup.LayoutParams para;
    /**
     * Page opened when the pager is set up; it stays 0 in this class.
     */
    private int pagerIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewUtils.inject(this, getView());

        mContext = this.getActivity();

        titleBar.setTitle("加号服务");
        titleBar.setLeftBtnRes(R.drawable.icon_message);
        titleBar.setRightIvVisibility(View.VISIBLE);
        titleBar.setRightIvRes(R.drawable.icon_setting);
        titleBar.setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MessageListActivity.class);
                startActivity(intent);
            }
        });
        titleBar.setRightIvClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AppointSetActivity.class);
                startActivity(intent);
            }
        });

        // 初始化光标
        initCursor();
        // 初始化ViewPager
        initViewPager();
    }

    /**
     * Makes the cursor half the screen wide and 2dp high. For a 720-pixel screen cursorWidth is
     * 360 and offset is (360 - 360) / 2 = 0, and since cursorWidth is always screenW / 2 the
     * offset is 0 on every screen.
     */
    private void initCursor() {
        para = cursor.getLayoutParams();
        int screenW = PhoneUtil.getScreenWidth(mContext);
        cursorWidth = screenW / 2;
        int height = PhoneUtil.dp2px(mContext, 2.0F);
        para.height = height;
        para.width = cursorWidth;
        cursor.setLayoutParams(para);
        offset = (screenW / 2 - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    private void initViewPager() {
        mAppointNotFragment = new AppointNotFragment();
        mAppointHasFragment = new AppointHasFragment();
        mFragments = new ArrayList<>();
        mFragments.add(mAppointNotFragment);
        mFragments.add(mAppointHasFragment);
        // Using the child fragment manager keeps the two list fragments nested in this one and
        // tied to its lifecycle.
        viewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), mFragments);
        plusPager.setAdapter(viewPagerAdapter);
        plusPager.setOnPageChangeListener(new MyPageChangeListener());
        // Shows the page at pagerIndex without animation.
        plusPager.setPageMargin(10);
        plusPager.setCurrentItem(pagerIndex);
        // A rebuilt view opens at pagerIndex again, with the cursor under its tab.
        currIndex = pagerIndex;
        // The first label starts selected, matching pagerIndex 0.
        not_handle.setSelected(true);
        has_handle.setSelected(false);
    }

    @OnClick({R.id.plus_not_handle, R.id.plus_has_handle})
    private void switchList(View v) {
        switch (v.getId()) {
            case R.id.plus_not_handle:
                plusPager.setCurrentItem(0, true);
                break;
            case R.id.plus_has_handle:
                plusPager.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Pixels the cursor travels from the first tab to the second, fixed when the listener is
         * built; offset 0 and cursorWidth 360 give 360.
         */
        int one = offset * 2 + cursorWidth;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // 改变左右推动后页卡页码
            plusPager.setCurrentItem(position, true);

            // A slide is built only when the page changes from currIndex: 0 to 1 goes from offset
            // to one, 1 to 0 goes from one back to 0, each taking 300 ms.
            Animation animation = null;
            switch (position) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                        not_handle.setSelected(true);
                        has_handle.setSelected(false);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                        not_handle.setSelected(false);
                        has_handle.setSelected(true);
                    }
                    break;
            }
            // Set before the animation starts so the next selection compares with this page.
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
