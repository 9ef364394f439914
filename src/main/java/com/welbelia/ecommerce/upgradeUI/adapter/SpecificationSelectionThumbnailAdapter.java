/*
 * Same image options as the large adapter, but each image is fixed at a 36dp square through
 * getImageSizePx.
 */
package com.welbelia.ecommerce.upgradeUI.adapter;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.bean.InventoryChildObj;
import com.welbelia.utils.resource.SysRes;

import java.util.ArrayList;

/**
 * 规格的选项（缩略图）：与大图相同，图片为 36dp
 */
public class SpecificationSelectionThumbnailAdapter extends SpecificationSelectionLargeAdapter {

    private final int mImageSizePx;

    public SpecificationSelectionThumbnailAdapter(Context context, ArrayList<InventoryChildObj> specs, int selectedPosition) {
        super(context, specs, selectedPosition);
        // Converted to pixels once, before any rows are created.
        mImageSizePx = (int) SysRes.getDpDimen(context, 36);
    }

    @Override
    protected Integer getImageSizePx() {
        return mImageSizePx;
    }

    /**
     * An overload, not an override, because it takes this class's own listener type; it wraps that
     * listener in the parent's type. Calls that pass the parent's listener type still reach the
     * parent method.
     */
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(new SpecificationSelectionLargeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
