/*
 * Shows the repair usage guide. start launches the activity, and onCreate inflates the layout and
 * binds the views. initUI then fills a ViewPager from the guidance adapter, links a circle
 * indicator to it and wires the back view to finish. onResume and onPause report the page to Umeng
 * analytics under one fixed page name.
 */
package com.welbelia.fun.handover.creator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.handover.creator.defectceator.view.adapter.HandoverCreatorImageViewPageGuidanceAdapter;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;

/**
 * 待修说明界面
 *
 */
public class HandoverV2CreatorGuidancePageActivity extends AppBaseActivity {
    // 返回图标
    @Bind(R.id.backView_prehandover_creator_fragment_guidance_page)
    View mBackView;
    // 滑动页面
    @Bind(R.id.pagerVp_pub_layout_viewpager)
    ViewPager mPagerVp;
    // 指示圆圈
    @Bind(R.id.indicator_pub_layout_viewpager)
    CirclePageIndicator mCirclePageIndicator;

    /**
     * Launches with a plain intent carrying no extras; the pages come only from the adapter.
     */
    public static void start(Context context){
        Intent intent=new Intent(context,HandoverV2CreatorGuidancePageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handoverv2_creator_fragment_guidance_page);
        // Binding must follow setContentView, since the binder looks views up in the inflated
        // layout and throws if a required one is missing.
        ButterKnife.bind(this);
        initUI();
    }


    private void initUI() {
        HandoverCreatorImageViewPageGuidanceAdapter adapter=new HandoverCreatorImageViewPageGuidanceAdapter(getSupportFragmentManager());
        mPagerVp.setAdapter(adapter);
        // Keeps up to six pages on each side of the current one alive, so paging through a guide
        // of that size does not rebuild its fragments.
        mPagerVp.setOffscreenPageLimit(6);

        // The indicator is linked only when there are at least two pages; with a count of 1 or 0
        // it is hidden.
        if (adapter.getCount() > 1) {
            mCirclePageIndicator.setViewPager(mPagerVp);
        } else {
            mCirclePageIndicator.setVisibility(View.GONE);
        }

        // 通过反射读取 ViewPager 的左右边缘效果对象
        try {
            // getDeclaredField looks only at the runtime class's own fields, so a missing field or
            // a pager subclass throws NoSuchFieldException, which the catch below prints.
            Field mLeftEdge = mPagerVp.getClass().getDeclaredField("mLeftEdge");
            Field mRightEdge = mPagerVp.getClass().getDeclaredField("mRightEdge");

            if (mLeftEdge != null && mRightEdge != null) {
                // setAccessible lets the reflected fields be read regardless of their declared
                // visibility.
                mLeftEdge.setAccessible(true);
                mRightEdge.setAccessible(true);

                // A field holding another type throws ClassCastException here, which the same
                // catch handles.
                EdgeEffectCompat mLeftEdgeObj = (EdgeEffectCompat) mLeftEdge.get(mPagerVp);
                EdgeEffectCompat mRightEdgeObj = (EdgeEffectCompat) mRightEdge.get(mPagerVp);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ViewPager holds a single listener through this setter, so it replaces any listener set
        // before. Each callback is passed on so the indicator still follows scrolling and
        // selection.
        mPagerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mCirclePageIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                mCirclePageIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCirclePageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });

        // 返回
        mBackView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Closes only this activity, returning to whatever started it.
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the analytics service pairs the start and
        // end of the visit.
        MobclickAgent.onPageStart("修缮使用说明");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修缮使用说明");
        MobclickAgent.onPause(getActivity());
    }


}
