/*
 * Full-screen guidance page shown from the follow-up module, paging through guidance content with
 * a circle indicator and a back button. start launches it with a plain intent. onCreate inflates
 * the layout and binds the views, which must happen before initUI uses them. initUI builds the
 * pager and its listeners. onResume and onPause report the page to Umeng analytics as a matched
 * start/end pair.
 */
package com.welbelia.fun.handover.creator.followUpList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.basic.pub.view.base.AppBaseActivity;
import com.welbelia.fun.handover.creator.followUpList.view.adapter.FulImageViewPageGuidanceAdapter;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;

public class FulGuidancePageCreatorActivity extends AppBaseActivity {


    /**
     * Filled by the generated ButterKnife binder in onCreate and reset to null by its unbind.
     */
    View mBackView;

    ViewPager mPagerVp;

    CirclePageIndicator mCirclePageIndicator;

    /**
     * Takes no extras, so the page shows the same content whenever it is opened.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FulGuidancePageCreatorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ful_creator_fragment_guidance_page);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        FulImageViewPageGuidanceAdapter fulImageViewPageGuidanceAdapter = new FulImageViewPageGuidanceAdapter(getSupportFragmentManager());
        mPagerVp.setAdapter(fulImageViewPageGuidanceAdapter);
        // Up to six pages on each side of the current one are kept alive, so swiping back and
        // forth does not recreate their fragments.
        mPagerVp.setOffscreenPageLimit(6);

        // The dots are linked to the pager only when there are at least two pages; with one or
        // zero pages the indicator is hidden.
        if (fulImageViewPageGuidanceAdapter.getCount() > 1) {
            mCirclePageIndicator.setViewPager(mPagerVp);
        } else {
            mCirclePageIndicator.setVisibility(View.GONE);
        }

        // getDeclaredField throws instead of returning null when a field is absent, and the catch
        // only prints the trace, so the page still opens.
        try {
            Field leftEdge = mPagerVp.getClass().getDeclaredField("mLeftEdge");
            Field rightEdge = mPagerVp.getClass().getDeclaredField("mRightEdge");
            if (leftEdge != null && rightEdge != null) {
                leftEdge.setAccessible(true);
                rightEdge.setAccessible(true);
                EdgeEffectCompat mLeftEdge = (EdgeEffectCompat) leftEdge.get(mPagerVp);
                EdgeEffectCompat mRightEdgee = (EdgeEffectCompat) rightEdge.get(mPagerVp);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This listener occupies the pager's single page-change listener slot, so each callback is
        // forwarded to the indicator to keep its dots in step with the pager.
        mPagerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0)
            {
                mCirclePageIndicator.onPageScrollStateChanged(arg0);
            }

            @Override
            public void onPageSelected(int arg0)
            {
                mCirclePageIndicator.onPageSelected(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
                mCirclePageIndicator.onPageScrolled(arg0, arg1, arg2);
            }
        });

        // The debounced listener ignores rapid repeat taps, so finish() is not triggered twice.
        mBackView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onPageStart("修缮使用说明");
        // onPageStart and onPageEnd must use the same page name so Umeng can pair them and measure
        // the time spent on this page.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPageEnd("修缮使用说明");
        MobclickAgent.onPause(getActivity());
    }
}
