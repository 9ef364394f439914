/*
 * Supplies the guidance pager with one GuidanceImageFragment per entry of mImgResIds, five pages
 * in order.
 */
package com.welbelia.basic.fun.main.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welbelia.basic.fun.main.view.page.GuidanceImageFragment;
import com.welbelia.countrygarden.altissimo.R;

public class ImageViewPageGuidanceAdapter extends FragmentPagerAdapter {
    public ImageViewPageGuidanceAdapter(FragmentManager fm){
        super(fm);
    }

    public static int[] mImgResIds = {R.mipmap.page1,R.mipmap.page2,R.mipmap.page3,R.mipmap.page4,R.mipmap.page5};


    @Override
    public Fragment getItem(int i) {
        // A new fragment is built on each call; its arguments carry the page index and the image
        // resource id, the latter under the key fragment.image_url. Index i must lie between 0 and
        // getCount() - 1.
        Fragment fragment=new GuidanceImageFragment();

        if (getCount() > 0){
            Bundle bundle = new Bundle();
            bundle.putInt("fragment.image_position", i);
            bundle.putInt("fragment.image_url",mImgResIds[i]);

            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mImgResIds.length;
    }

}
