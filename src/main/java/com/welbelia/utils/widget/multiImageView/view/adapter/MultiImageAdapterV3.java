/*
 * Lays out the image list as square cells: one cell for each image, then an extra add cell while
 * the presenter still allows more images. Counts, paths and the deletable flag are read from the
 * presenter on each bind, so the adapter keeps no copy of the list. Clicks are forwarded to the
 * Listener with the holder's position at click time.
 */
package com.welbelia.utils.widget.multiImageView.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.widget.multiImageView.model.bean.MultiImageBean;
import com.welbelia.utils.widget.multiImageView.presenter.MultiImagePresenter;

/**
 * 多圖片控件的列表適配器: 先是各張圖片, 還能添加時最後一格為新增按鈕
 */
public class MultiImageAdapterV3 extends RecyclerView.Adapter<MultiImageAdapterV3.ImageVh> {

    /**
     * Positions passed are the holder's adapter position at the moment of the click.
     */
    public interface Listener {
        void onAddBtnClick(int position, int totalCount);

        void onImageBtnClick(int position, int totalCount);

        void onDeleteBtnClick(int position);
    }

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    private final Context mContext;
    private final MultiImagePresenter mPresenter;
    private final int mAddImgResId;
    private Listener mListener;

    public MultiImageAdapterV3(Context context, MultiImagePresenter presenter, int addImgResId) {
        mContext = context;
        mPresenter = presenter;
        mAddImgResId = addImgResId;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last image is the add cell.
        return position < mPresenter.getImageCnt() ? TYPE_IMAGE : TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        // With 3 images and a limit of 9 there are 4 items; with 9 of 9 there are 9 and no add
        // cell.
        return mPresenter.getImageCnt() + (mPresenter.canAddImage() ? 1 : 0);
    }

    @NonNull
    @Override
    public ImageVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types use the same holder layout; onBindViewHolder reconfigures it for each
        // type.
        return new ImageVh(new SquareFrameLayout(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageVh holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.mImageIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.mImageIv.setImageResource(mAddImgResId);
            // Recycled holders may come from an image cell, so the delete icon has to be hidden
            // here.
            holder.mDeleteIv.setVisibility(View.GONE);
            holder.mImageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reads the position when the click happens, since items may have moved
                        // since binding.
                        mListener.onAddBtnClick(holder.getAdapterPosition(), mPresenter.getImageCnt());
                    }
                }
            });
            return;
        }
        MultiImageBean bean = mPresenter.getMultiImageBeen().get(position);
        holder.mImageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        new ImageBuilder().display(holder.mImageIv, bean.getPath());
        // The delete icon shows only while the presenter is in deletable mode.
        holder.mDeleteIv.setVisibility(mPresenter.isDeletable() ? View.VISIBLE : View.GONE);
        holder.mImageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onImageBtnClick(holder.getAdapterPosition(), mPresenter.getImageCnt());
                }
            }
        });
        holder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteBtnClick(holder.getAdapterPosition());
                }
                // Rebinds every cell after the listener runs, so counts and the add cell reflect
                // any removal it made.
                notifyDataSetChanged();
            }
        });
    }

    static class ImageVh extends RecyclerView.ViewHolder {
        final ImageView mImageIv;
        final ImageView mDeleteIv;

        /**
         * Builds the cell views in code: a full-size image with a 22dp delete icon in the top-end
         * corner.
         */
        ImageVh(SquareFrameLayout itemView) {
            super(itemView);
            Context context = itemView.getContext();
            int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
            itemView.setPadding(padding, padding, padding, padding);
            // Matches the parent's width; SquareFrameLayout then makes the height equal to it.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mImageIv = new ImageView(context);
            itemView.addView(mImageIv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDeleteIv = new ImageView(context);
            mDeleteIv.setImageResource(android.R.drawable.ic_delete);
            int size = (int) (22 * context.getResources().getDisplayMetrics().density);
            itemView.addView(mDeleteIv, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }
    }

    /**
     * 高度與寬度相同的格子
     */
    static class SquareFrameLayout extends FrameLayout {
        SquareFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes the cell as tall as it is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
