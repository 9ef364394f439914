/*
 * Shows one page of the guidance image pager. The image resource id and page position arrive in
 * the fragment arguments. The page sets the image and shows a button only on the last page, judged
 * against the length of ImageViewPageGuidanceAdapter.mImgResIds. Tapping that button finishes the
 * current activity and starts MainActivity. The root view is saved in onViewCreated and used in
 * onActivityCreated, which relies on the view existing before the activity-created callback.
 */
package com.welbelia.basic.fun.main.view.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.basic.fun.main.view.adapter.ImageViewPageGuidanceAdapter;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.view.base.AppBaseViewFragment;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

public final class GuidanceImageFragment extends AppBaseViewFragment {

    /**
     * The key holds a drawable resource id, read with getInt below.
     */
    public static final String ARGS_IMAGE_RES_ID = "fragment.image_url";
    public static final String ARGS_IMAGE_POSITION = "fragment.image_position";
    public static final String ARGS_ALL_IMAGE_URL = "fragment.image_urls";

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment_guidance_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = getView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Bundle bundle = getArguments();
        // Without arguments, the page keeps the layout as inflated: no image is set and the button
        // keeps its layout visibility.
        if (bundle == null) {
            return;
        }

        // A missing key reads as 0 through getInt, so an absent position is treated as the first
        // page.
        int imageRedId = bundle.getInt(ARGS_IMAGE_RES_ID);
        int position = bundle.getInt(ARGS_IMAGE_POSITION);

        ((ImageView) mView.findViewById(R.id.iv_main_fragment_guidance_image)).setImageResource(imageRedId);

        View btn = mView.findViewById(R.id.btn_main_fragment_guidance_image);
        // For example, with three resource ids only position 2 counts as last, and every other
        // page hides the button.
        boolean isLastImage = position == ImageViewPageGuidanceAdapter.mImgResIds.length - 1;
        SysRes.setVisibleOrGone(btn, isLastImage);
        if (isLastImage) {
            btn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // finish only schedules the close, so getActivity() still returns the activity
                    // to use as the context for starting MainActivity.
                    getActivity().finish();
                    MainActivity.start(getActivity());
                }
            });
        }
    }

}
