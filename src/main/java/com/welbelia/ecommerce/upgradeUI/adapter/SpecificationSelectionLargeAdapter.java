/*
 * Shows spec options with an image and a name, using the same single-selection and click handling
 * as the text adapter. getImageSizePx lets a subclass fix the image size: when it returns a size,
 * each new row's image gets that width and height; otherwise the layout's size stays. SpecVh looks
 * up the views once per holder, and every bind reuses them.
 */
package com.welbelia.ecommerce.upgradeUI.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.bean.InventoryChildObj;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

/**
 * 规格的选项（大图，三列）：图片与名称；选中的一项以强调色显示，点击换选并交给 OnItemClickListener
 */
public class SpecificationSelectionLargeAdapter extends RecyclerView.Adapter<SpecificationSelectionLargeAdapter.SpecVh> {

    private static final int COLOR_SELECTED = Color.parseColor("#E60012");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final Context mContext;
    private final ArrayList<InventoryChildObj> mSpecs;
    /**
     * At -1, or at any position outside the list, every row stays unselected.
     */
    private int mSelectedPosition;
    private OnItemClickListener mOnItemClickListener;

    public SpecificationSelectionLargeAdapter(Context context, ArrayList<InventoryChildObj> specs, int selectedPosition) {
        mContext = context;
        mSpecs = specs;
        mSelectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * @return 图片的边长（像素）；大图为 null（由布局决定）
     */
    protected Integer getImageSizePx() {
        return null;
    }

    @Override
    public SpecVh onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ec_item_spec_image, parent, false);
        // Asked once per created view, so a subclass must have its size ready before any rows are
        // created.
        Integer size = getImageSizePx();
        if (size != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.specIv_ec_item_spec_image);
            // Resizes the params in place; they exist because inflate was given the parent.
            imageView.getLayoutParams().width = size;
            imageView.getLayoutParams().height = size;
        }
        return new SpecVh(view);
    }

    @Override
    public void onBindViewHolder(final SpecVh holder, int position) {
        InventoryChildObj spec = mSpecs.get(position);
        holder.mSpecTv.setText(spec.getSpecName());
        // Shows ec_loading_bg_cn_1_1 until the image from getSpecImageUrl loads.
        new ImageBuilder().setDefaultImageRes(R.drawable.ec_loading_bg_cn_1_1).display(holder.mSpecIv, spec.getSpecImageUrl());
        boolean selected = position == mSelectedPosition;
        // The selected state goes on the whole row, so the row's background can mark the choice,
        // while only the name changes color.
        holder.itemView.setSelected(selected);
        holder.mSpecTv.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Reads the position at click time, because rows can move after binding.
                mSelectedPosition = holder.getAdapterPosition();
                // A full redraw, so the previously selected row also returns to the normal color.
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mSelectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSpecs.size();
    }

    static class SpecVh extends RecyclerView.ViewHolder {
        /**
         * Cached in the holder so that binding does no view lookups.
         */
        final ImageView mSpecIv;
        final TextView mSpecTv;

        SpecVh(View itemView) {
            super(itemView);
            mSpecIv = (ImageView) itemView.findViewById(R.id.specIv_ec_item_spec_image);
            mSpecTv = (TextView) itemView.findViewById(R.id.specTv_ec_item_spec_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
