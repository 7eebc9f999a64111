/*
 * Builds a screen with a title bar and two tab labels over a ViewPager holding ConsunltNotFragment
 * and ConsultHasFragment. The title bar's left button opens MessageListActivity and its right icon
 * opens ConsultSetActivity. A cursor image half the screen wide slides between the tabs as the
 * page changes. onActivityCreated injects the views, sets up the title bar, then calls initCursor
 * before initViewPager; that order matters because the page listener built in initViewPager reads
 * offset and cursorWidth when it is constructed. Tapping a label moves the pager, and the pager's
 * listener then moves the cursor and updates which label is selected.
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
import com.zalnetix.doctor.activity.patient.ConsultSetActivity;
import com.zalnetix.doctor.adapter.FragmentViewPagerAdapter;
import com.zalnetix.doctor.fragment.ConsultHasFragment;
import com.zalnetix.doctor.fragment.ConsunltNotFragment;
import com.zalnetix.doctor.util.PhoneUtil;
import com.zalnetix.doctor.widget.MyTitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 患者咨询页面
 */

public class Fragment1 extends Fragment {

    @ViewInject(R.id.patientConsultBar)
    private MyTitleBar titleBar;
    @ViewInject(R.id.consult_not_answer)
    private TextView not_answer;
    @ViewInject(R.id.consult_has_answer)
    private TextView has_answer;
    @ViewInject(R.id.consult_cursor)
    private ImageView cursor;
    @ViewInject(R.id.consunltsViewPager)
    private ViewPager consunltsPager;

    private Context mContext;
    private FragmentViewPagerAdapter viewPagerAdapter;
    private List<Fragment> mFragments;
    private ConsunltNotFragment mConsunltNotFragment;
    private ConsultHasFragment mConsultHasFragment;

    private int offset = 0; //取得光标移动的偏移量
    /**
     * Half the screen width, set in initCursor.
     */
    private int cursorWidth;
    /**
     * Page the cursor now sits under; onPageSelected compares the new page against it to choose
     * the animation.
     */
    private int currIndex = 0;
    private ViewGroup.LayoutParams para;
    /**
     * Page shown when the pager is set up; nothing here changes it from 0.
     */
    private int pagerIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_1, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewUtils.inject(this, getView());

        mContext = this.getActivity();

        titleBar.setTitle("患者咨询");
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
                Intent intent = new Intent(mContext, ConsultSetActivity.class);
                startActivity(intent);
            }
        });

        //初始化光标
        initCursor();
        //初始化ViewPager
        initViewPager();
    }

    /**
     * Sizes the cursor to half the screen width and 2dp high. On a 1080-pixel screen cursorWidth
     * is 540 and offset is (540 - 540) / 2 = 0; because cursorWidth is always screenW / 2, offset
     * comes out 0 for any width.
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
        cursor.setImageMatrix(matrix); // 设置初始位置
    }

    private void initViewPager() {
        mConsunltNotFragment = new ConsunltNotFragment();
        mConsultHasFragment = new ConsultHasFragment();
        mFragments = new ArrayList<>();
        mFragments.add(mConsunltNotFragment);
        mFragments.add(mConsultHasFragment);
        // The child fragment manager nests the two list fragments inside this one, so they follow
        // its lifecycle.
        viewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), mFragments);
        consunltsPager.setAdapter(viewPagerAdapter);
        consunltsPager.setOnPageChangeListener(new MyPageChangeListener());
        // Leaves 10 pixels between pages while swiping.
        consunltsPager.setPageMargin(10);
        consunltsPager.setCurrentItem(pagerIndex);
        // A rebuilt view opens at pagerIndex again, with the cursor under its tab.
        currIndex = pagerIndex;
        // Marks the first label as selected, which matches pagerIndex 0.
        not_answer.setSelected(true);
        has_answer.setSelected(false);
    }

    @OnClick({R.id.consult_not_answer, R.id.consult_has_answer})
    private void switchList(View v) {
        switch (v.getId()) {
            case R.id.consult_not_answer:
                consunltsPager.setCurrentItem(0, true);
                break;
            case R.id.consult_has_answer:
                consunltsPager.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance from the cursor's spot under the first tab to its spot under the second,
         * computed once when the listener is built; with offset 0 and cursorWidth 540 it is 540.
         */
        int one = offset * 2 + cursorWidth;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // 改变左右推动后页卡页码
            consunltsPager.setCurrentItem(position, true);

            // An animation is built only when the page differs from currIndex: 0 to 1 slides from
            // offset to one, 1 to 0 slides from one back to 0, each over 300 ms.
            Animation animation = null;
            switch (position) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                        not_answer.setSelected(true);
                        has_answer.setSelected(false);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                        not_answer.setSelected(false);
                        has_answer.setSelected(true);
                    }
                    break;
            }
            // Updated before the animation starts, so the next selection is compared against the
            // new page.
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
