/*
 * PagerAdapter that builds one full-size ImageView per URL, loads it through the given
 * ImageBuilder, and reports clicks with the page position. instantiateItem creates each page and
 * adds it to the container, and destroyItem removes it. The ImageView itself serves as the page
 * key.
 */
package com.welbelia.utils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;

/**
 * 图片轮播的 PagerAdapter：每页一张图片，点击回调所在位置。
 */
public class ImagesViewPageAdpater extends PagerAdapter {

    public interface OnImageClickListener {
        void onItemClick(ImageView imageView, int position);
    }

    private final Context mContext;
    /**
     * Held by reference, not copied; a null list counts as zero pages.
     */
    private final ArrayList<String> mUrlList;
    private final ImageBuilder mImageBuilder;
    private final OnImageClickListener mOnImageClickListener;
    /**
     * Read only when a page is created. setImageScaleType therefore affects only pages built
     * afterwards, such as after notifyDataSetChanged rebuilds them.
     */
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;

    public ImagesViewPageAdpater(Context context, ArrayList<String> urlList, ImageBuilder imageBuilder,
                                 OnImageClickListener onImageClickListener) {
        mContext = context;
        mUrlList = urlList;
        mImageBuilder = imageBuilder;
        mOnImageClickListener = onImageClickListener;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    @Override
    public int getCount() {
        return mUrlList == null ? 0 : mUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the ImageView returned by instantiateItem, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(mScaleType);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mImageBuilder.display(imageView, mUrlList.get(position));
        if (mOnImageClickListener != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the page was built. getItemPosition
                    // forces a rebuild on data change, so that position is replaced then.
                    mOnImageClickListener.onItemClick(imageView, position);
                }
            });
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 数据变化后页面全部重建
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
