/*
 * Shows a swipeable, full-size browser over a list of image URLs, starting at a chosen index and
 * labelling the current page as "n/total". Builder.create puts the list and index in the argument
 * bundle and also sets them directly in fields through initArgs, and onAttach reads the bundle
 * only when those fields are still empty. onActivityCreated wires the ViewPager to
 * TouchImageAdapter, whose pages are TouchImageViews loaded through ImageBuilder. Tapping any
 * image pops the back stack.
 */
package com.welbelia.utils.commonfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welbelia.utils.R;
import com.welbelia.utils.fragment.FragmentBuilder;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.view.ExtendedViewPager;
import com.welbelia.utils.view.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class Com_ImageBrowseFragment extends Fragment {
    public static final String PAGE_TAG = "Com_ImageBrowseFragment";
    private Context mContext;

    /**
     * Callbacks a host can pass in through the Builder; initShellUI runs from onActivityCreated
     * only when mAsPage is true and a listener has been set.
     */
    public interface Com_ImageViewFragmentListener {
        void initShellUI();

        @Deprecated
        DisplayImageOptions initDisplayImageOptions();
    }

    private Com_ImageViewFragmentListener mCom_ImageViewFragmentListener;

    private ArrayList<String> mImageUrlList;
    private int itemIndex;
    private TextView mImgViewselection;

    private boolean ifLog;
    private boolean mAsPage;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

        // Bundle.getBoolean returns false for a missing key. create() sets neither key, so
        // ifLog and mAsPage are false unless keys are added elsewhere.
        Bundle bundle = getArguments();
        ifLog = bundle.getBoolean("KEY_IFLOG");
        mAsPage = bundle.getBoolean("KEY_ASPAGE");
        if (mImageUrlList == null) {
            mImageUrlList = bundle.getStringArrayList("KEY_URLLIST");
            itemIndex = bundle.getInt("KEY_ITEMINDEX");
        }

        setHasOptionsMenu(true);
        // mImageUrlList comes from initArgs or, after recreation, from the arguments bundle.
        L.v(ifLog, this, mImageUrlList.toString());
    }

    /**
     * Only create calls this, so the listener lives just in this field and never in the bundle; an
     * instance rebuilt from its arguments alone has a null listener and skips initShellUI.
     */
    private void initArgs(ArrayList<String> imageUrlList, int itemIndex, Com_ImageViewFragmentListener com_ImageViewFragmentListener) {
        mImageUrlList = imageUrlList;
        this.itemIndex = itemIndex;
        mCom_ImageViewFragmentListener = com_ImageViewFragmentListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.com_imageview1fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mAsPage && mCom_ImageViewFragmentListener != null) {
            mCom_ImageViewFragmentListener.initShellUI();
        }
        initUI();
    }

    private void initUI() {
        // 初始化图片适配adapter
        ExtendedViewPager mViewPager = (ExtendedViewPager) getView().findViewById(R.id.view_pager);
        TouchImageAdapter mTouchImageAdapter = new TouchImageAdapter(mImageUrlList);
        mViewPager.setAdapter(mTouchImageAdapter);
        // The page listener is attached only after setCurrentItem, so the label for the starting
        // page is set directly below rather than through onPageSelected.
        mViewPager.setCurrentItem(itemIndex);
        mViewPager.setOnPageChangeListener(listener);

        mImgViewselection = (TextView) getView().findViewById(R.id.imgViewselection);
        // The label is one-based: itemIndex 0 with five URLs shows "1/5", and itemIndex 4 shows
        // "5/5".
        String imageIndex = (itemIndex + 1) + "/" + mImageUrlList.size();
        mImgViewselection.setText(imageIndex);

    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // position is zero-based, so landing on the third of seven images (position 2) shows
            // "3/7".
            String imageIndex = (position + 1) + "/" + mImageUrlList.size();
            mImgViewselection.setText(imageIndex);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * The adapter holds the same list reference as the fragment, so getCount and the "n/total"
     * label read the same size.
     */
    private class TouchImageAdapter extends PagerAdapter {

        private ArrayList<String> mUrlList1;

        public TouchImageAdapter(ArrayList<String> imgUrl) {
            mUrlList1 = imgUrl;
        }

        @Override
        public int getCount() {
            return mUrlList1.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A fresh TouchImageView is built for each page and returned as the key object, which
            // is why isViewFromObject compares by identity and destroyItem can cast the object to
            // a View and remove it.
            TouchImageView img = new TouchImageView(container.getContext());
            String url=mUrlList1.get(position);
            L.v(ifLog, this, "当前显示图片为：", url);
            // FIT_CENTER scales the whole image to fit inside the page while keeping its aspect
            // ratio.
            new ImageBuilder().setImageScaleType(ImageView.ScaleType.FIT_CENTER).display(img, url);
            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an image pops the top entry of the fragment manager's back stack,
                    // which closes this browser when its transaction is that entry.
                    getFragmentManager().popBackStack();
                }
            });
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Builder is abstract, so callers subclass it; itemIndex defaults to 0, so without
     * setItemIndex the browser opens on the first image.
     */
    public static abstract class Builder extends FragmentBuilder<Com_ImageBrowseFragment> {
        private ArrayList<String> urlList;
        private int itemIndex = 0;
        private Com_ImageViewFragmentListener onImageViewFragmentCallBack;

        public Builder(Context context, ArrayList<String> urlList) {
            super(context);
            this.urlList = urlList;
        }

        public Builder setItemIndex(int itemIndex) {
            this.itemIndex = itemIndex;
            return this;
        }

        public Builder setOnImageViewFragmentCallBack(Com_ImageViewFragmentListener onImageViewFragmentCallBack) {
            this.onImageViewFragmentCallBack = onImageViewFragmentCallBack;
            return this;
        }

        @Override
        public Com_ImageBrowseFragment create() {
            Com_ImageBrowseFragment mCom_ImageViewFragment = new Com_ImageBrowseFragment();
            Bundle bundle = new Bundle();
            // The list and index go into the bundle so a recreated fragment can restore them in
            // onAttach; the listener is not stored there.
            bundle.putStringArrayList("KEY_URLLIST", urlList);
            bundle.putInt("KEY_ITEMINDEX", itemIndex);
            mCom_ImageViewFragment.initArgs(urlList, itemIndex, onImageViewFragmentCallBack);
            mCom_ImageViewFragment.setArguments(bundle);
            return mCom_ImageViewFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
