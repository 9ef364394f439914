/*
 * Shows one full-screen guide image whose drawable id arrives in the fragment arguments, and
 * closes the hosting activity when the image is tapped. The root view is stored in onViewCreated
 * and used in onActivityCreated, which the framework calls after it, so the image lookup depends
 * on that order.
 */
package com.welbelia.fun.handover.creator.defectceator.view.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.utils.view.OnDebouncedClickListener;

/**
 * Function: 指南图片页面
 */

public final class HandoverCreatorGuidanceImageFragment extends CaBaseViewFragment {

    /**
     * Key for the page position; the pager adapter writes it.
     */
    public static final String ARGS_IMAGE_POSITION = "fragment.image_position";
    /**
     * Key for the int drawable resource id shown on this page, as written by the pager adapter.
     */
    public static final String ARGS_IMAGE_RES_ID = "fragment.image_url";
    public static final String ARGS_ALL_IMAGE_URL = "fragment.image_urls";

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.handoverv2_creator_fragment_guidance_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() returns the view just built by onCreateView, the same one passed in as view.
        mView = getView();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the image stays empty and no tap listener is attached.
        if (null == arguments) {
            return;
        }
        // Bundle.getInt yields 0 for a missing key, which setImageResource would be given as is.
        int imageResId = arguments.getInt(ARGS_IMAGE_RES_ID);
        int position = arguments.getInt(ARGS_IMAGE_POSITION);
        ImageView guidangeImage = (ImageView) mView.findViewById(R.id.iv_prehandover_creator_fragment_guidance_image);
        guidangeImage.setImageResource(imageResId);
        guidangeImage.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Finishing the activity ends the whole guidance screen, not just this page, so a
                // tap on any page leaves the guide.
                getActivity().finish();//点击关闭当前Activity
            }
        });
    }

}
