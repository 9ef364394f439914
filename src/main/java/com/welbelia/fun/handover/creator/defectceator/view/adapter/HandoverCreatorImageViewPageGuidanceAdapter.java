/*
 * Pages through a fixed set of three guide images, building each page as a new
 * HandoverCreatorGuidanceImageFragment. Each page's arguments carry its position and the drawable
 * chosen for the module's current language mode. The page count comes only from mImgResIds, so
 * mImgResIdsEn must keep the same length and order.
 */
package com.welbelia.fun.handover.creator.defectceator.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welbelia.fun.handover.creator.defectceator.view.page.HandoverCreatorGuidanceImageFragment;
import com.welbelia.fun.handoverv2.HandoverV2Module;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.utils.resource.LanguageHelper;

import java.util.Locale;

public class HandoverCreatorImageViewPageGuidanceAdapter extends FragmentPagerAdapter {

    /**
     * Drawables for the first image set, indexed by page position; this array's length is also the
     * page count.
     */
    public static int[] mImgResIds = new int[]{
            R.drawable.cn_1_guide_page_new_items,
            R.drawable.cn_2_guide_page_new_items,
            R.drawable.cn_3_guide_page_new_items
    };

    /**
     * Drawables for the second image set; index i must be the same guide page as mImgResIds[i].
     */
    public static int[] mImgResIdsEn = new int[]{
            R.drawable.en_1_guide_page_new_items,
            R.drawable.en_2_guide_page_new_items,
            R.drawable.en_3_guide_page_new_items
    };

    public HandoverCreatorImageViewPageGuidanceAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return mImgResIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new HandoverCreatorGuidanceImageFragment();
        // getCount() is 3 with the arrays as written, so this passes and every page gets
        // arguments; with an empty array the fragment would get none.
        if (getCount() > 0) {
            Bundle args = new Bundle();
            args.putInt(HandoverCreatorGuidanceImageFragment.ARGS_IMAGE_POSITION, position);
            Locale locale = HandoverV2Module.getInstance().getLanguageMode();
            // The first two candidates share one array and the last two share the other, so the
            // helper can only return one of the two image sets.
            int[] array = LanguageHelper.chooseContentAccordingToLanguageMode(locale, mImgResIds, mImgResIds, mImgResIdsEn, mImgResIdsEn);
            // Position indexes the chosen set directly, for example position 2 gives the third
            // drawable; a set shorter than mImgResIds would fail here.
            args.putInt(HandoverCreatorGuidanceImageFragment.ARGS_IMAGE_RES_ID, array[position]);
            fragment.setArguments(args);
        }
        return fragment;
    }
}
