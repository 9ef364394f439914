/*
 * Pages through image URLs with one fragment per page. addImageUrl appends the parsed URLs and
 * tells the pager to refresh. getItem builds a new fragment that carries its URL in its arguments,
 * and each fragment loads its image into an ImageView built in code.
 */
package com.welbelia.mainland.publibs.imagemodule.image_viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;

/**
 * 图片轮播：每页一个显示一张图片的 Fragment。
 */
public class ImageViewPageAdapter extends FragmentStatePagerAdapter {

    /**
     * Only grows: addImageUrl appends and nothing removes, so passing the same string twice lists
     * those images twice.
     */
    private final ArrayList<String> mImageUrls = new ArrayList<>();

    public ImageViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * @param imageUrls 以逗号分隔的图片地址
     */
    public void addImageUrl(String imageUrls) {
        // e.g. "a.jpg, ,b.jpg" adds a.jpg and b.jpg; null or empty adds nothing but still triggers
        // a refresh.
        if (!TextUtils.isEmpty(imageUrls)) {
            for (String url : imageUrls.split(",")) {
                if (!url.trim().isEmpty()) {
                    mImageUrls.add(url.trim());
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter can destroy and rebuild fragments as pages scroll, so the URL travels
        // in the arguments, which survive recreation.
        return ImageFragment.newInstance(mImageUrls.get(position));
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    /**
     * 显示一张图片
     */
    public static class ImageFragment extends Fragment {
        private static final String ARG_URL = "ARG_URL";

        /**
         * The arguments bundle is the fragment's only state, which lets the system recreate it
         * from the saved arguments alone.
         */
        static ImageFragment newInstance(String url) {
            ImageFragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString(ARG_URL, url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // CENTER_CROP fills the page and trims edges that do not fit its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            new ImageBuilder().display(imageView, getArguments().getString(ARG_URL));
            return imageView;
        }
    }
}
