/*
 * Shows a full-screen, swipeable set of guidance pages with a dot indicator. `onCreate` injects
 * routing arguments, inflates the layout and binds the two views, in that order, before `ininUI`
 * touches them. `ininUI` then wires the pager to a fragment adapter and keeps the indicator in
 * step with page changes.
 */
package com.welbelia.basic.fun.main.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.basic.fun.main.view.adapter.ImageViewPageGuidanceAdapter;
import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;

public class GuidancePageActivity extends AppBaseActivity {
    public String mRouter_PageName;
    ViewPager mPagerVp;
    CirclePageIndicator mCirclePageIndicator;


    /**
     * Starts this screen from any context with a plain explicit intent that carries no extras.
     */
    public static void start(Context pContext) {
        Intent lIntent = new Intent(pContext, GuidancePageActivity.class);
        pContext.startActivity(lIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(com.welbelia.countrygarden.altissimo.R.layout.main_fragment_guidance_page);
        // Binding must follow setContentView, since the binder looks up the pager and indicator by
        // id in the inflated layout; `ininUI` would hit null fields if this order changed.
        ButterKnife.bind(this);
        ininUI();
    }

    private void ininUI() {

        //不显示状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageViewPageGuidanceAdapter lImageViewPageGuidanceAdapter = new ImageViewPageGuidanceAdapter(getSupportFragmentManager());
        mPagerVp.setAdapter(lImageViewPageGuidanceAdapter);
        // Keeps up to six pages on each side of the current one alive, so swiping through a short
        // guide does not recreate its fragments.
        mPagerVp.setOffscreenPageLimit(6);

        // The dots show only when there is something to page through: for example, a count of 3
        // attaches the indicator, while a count of 1 hides it with GONE.
        if (lImageViewPageGuidanceAdapter.getCount() > 1)
            mCirclePageIndicator.setViewPager(mPagerVp);
        else
            mCirclePageIndicator.setVisibility(View.GONE);


        try {
            Class<?> barCls = mPagerVp.getClass();
            Field leftEdgeField = barCls.getDeclaredField("mLeftEdge");
            Field rightEdgeField = barCls.getDeclaredField("mRightEdge");

            if (leftEdgeField != null && rightEdgeField != null) {
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
                EdgeEffectCompat leftEdge = (EdgeEffectCompat) leftEdgeField.get(mPagerVp);
                EdgeEffectCompat rightEdge = (EdgeEffectCompat) rightEdgeField.get(mPagerVp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Setting this listener replaces any listener already on the pager, so each scroll,
        // selection and state callback is passed on to the indicator by hand to keep the dots
        // moving.
        mPagerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                mCirclePageIndicator.onPageScrollStateChanged(state);

            }

            public void onPageSelected(int position) {
                mCirclePageIndicator.onPageSelected(position);
            }


            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCirclePageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

        });
    }

}
