/*
 * Shows a list of image beans in a RecyclerView, loading each bean's high-resolution URL into an
 * ImageView. One placeholder drawable is used for loading, for failure and for an empty URL. The
 * adapter keeps the caller's list itself rather than a copy, so it reflects later changes only
 * once the caller notifies it. Taps are debounced and passed to an optional listener with the bean
 * and its position.
 */
package com.welbelia.fun.handover.staff.followUpList.view.page;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.RvImageInterface;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import com.welbelia.fun.handover.staff.followUpList.view.page.FulOwnerReportListFragment.onImageListRvItemClickListener;

public class ScImgRvAdapter extends RecyclerView.Adapter {


    /**
     * This is the caller's own list. Item count and binding both read it live.
     */
    private final ArrayList<RvImageInterface> mImageBeans;

    private Context mContext;

    private onImageListRvItemClickListener mListener;

    public ScImgRvAdapter(Context context, ArrayList<RvImageInterface> imageBeans, onImageListRvItemClickListener
            listener) {
        mContext = context;
        this.mImageBeans = imageBeans;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same single-image holder.
        return NmMessageImgHolder.newNmMessageImgHolder(parent, mContext);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        NmMessageImgHolder nmMessageImgHolder = (NmMessageImgHolder) holder;
        String fullUrl = mImageBeans.get(position).getHighImageUrl();

        new ImageBuilder().setImageResOnLoading(R.drawable.loading_bg_cn_1_1).setImageResOnFail(R.drawable
                .loading_bg_cn_1_1).setImageResForEmptyUri(R.drawable.loading_bg_cn_1_1).display(nmMessageImgHolder
                .mNmMessageImg, fullUrl);
        // A new listener is set on each bind and captures the position from that bind; a later
        // rebind replaces it.
        nmMessageImgHolder.mNmMessageImg.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // With no listener, a tap only logs its method path.
                if (mListener != null) {
                    mListener.onImageItemClick(mImageBeans.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mImageBeans.size();
    }


    /**
     * Holds just the one ImageView inflated from the item layout.
     */
    private static class NmMessageImgHolder extends RecyclerView.ViewHolder {
        private final ImageView mNmMessageImg;

        private static NmMessageImgHolder newNmMessageImgHolder(ViewGroup parent, Context
                context) {
            return new NmMessageImgHolder(context, LayoutInflater.from(context).inflate(R.layout.ful_item_detail_rv_img,
                    parent, false));
        }

        public NmMessageImgHolder(Context context, View itemView) {
            super(itemView);
            mNmMessageImg = (ImageView) itemView.findViewById(R.id.iv_ful_item_detail_rv_img);
        }
    }
}
