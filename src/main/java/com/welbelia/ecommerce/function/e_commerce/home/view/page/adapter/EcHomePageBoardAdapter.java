/*
 * RecyclerView adapter that shows the home-page board entries, each as an icon and a title, in
 * rows inflated from ec_item_home_board. onBindViewHolder reads the bean at the bound position,
 * fills the holder's two views and installs a click handler. That handler passes the bean to
 * whatever OnItemClickListener is set at click time.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.HomePageBoardBean;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

/**
 * 商城首页的版块：图标与名称
 */
public class EcHomePageBoardAdapter extends RecyclerView.Adapter<EcHomePageBoardAdapter.BoardVh> {

    private final Context mContext;
    /**
     * Kept by reference, not copied, so later changes to this list show up only after the caller
     * notifies the adapter.
     */
    private final ArrayList<HomePageBoardBean> mList;
    /**
     * Read when a click happens rather than at bind time, so a listener set after the rows are
     * bound still receives clicks; while it is null, clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public EcHomePageBoardAdapter(Context context, ArrayList<HomePageBoardBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public BoardVh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BoardVh(LayoutInflater.from(mContext).inflate(R.layout.ec_item_home_board, parent, false));
    }

    @Override
    public void onBindViewHolder(BoardVh holder, int position) {
        // The bean is captured as final so the click handler below reports the entry that was
        // bound to this row.
        final HomePageBoardBean bean = mList.get(position);
        holder.mTitleTv.setText(bean.getTitle());
        // The default image appears while the URL loads.
        new ImageBuilder().setDefaultImageRes(R.drawable.ec_loading_bg_cn_1_1).display(holder.mIconIv, bean.getImageUrl());
        // A new listener is installed on every bind, so a recycled row never reports the bean it
        // showed before.
        holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the icon and title views once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class BoardVh extends RecyclerView.ViewHolder {
        final ImageView mIconIv;
        final TextView mTitleTv;

        BoardVh(View itemView) {
            super(itemView);
            mIconIv = (ImageView) itemView.findViewById(R.id.iconIv_ec_item_home_board);
            mTitleTv = (TextView) itemView.findViewById(R.id.titleTv_ec_item_home_board);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HomePageBoardBean bean);
    }
}
