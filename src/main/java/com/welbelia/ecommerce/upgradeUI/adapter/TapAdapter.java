/*
 * Shows four section tabs built in code and colors the current one. setPosition is the single
 * place that changes the selection and redraws; callers that follow scrolling use it, and so do
 * tab clicks. After a click, the new position is passed to the listener.
 */
package com.welbelia.ecommerce.upgradeUI.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

/**
 * 商品详情页顶部的分区标签：商品、商户、详情、推荐；选中的一项以强调色显示
 */
public class TapAdapter extends RecyclerView.Adapter<TapAdapter.TabVh> {

    /**
     * Sets the tab order: an index into this array is the position used by setPosition and by the
     * listener.
     */
    private static final int[] TITLES = {R.string.ec_tab_product, R.string.ec_tab_shop, R.string.ec_tab_details, R.string.ec_tab_recommend};
    private static final int COLOR_SELECTED = Color.parseColor("#E60012");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final Context mContext;
    private int mPosition;
    private OnItemClickListener mOnItemClickListener;

    /**
     * @param position 选中的标签
     */
    public TapAdapter(Context context, int position) {
        mContext = context;
        mPosition = position;
    }

    /**
     * 选中标签（随页面滚动）
     */
    public void setPosition(int position) {
        // Redraws only when the selection changes, so repeated calls with the same position do
        // nothing.
        if (mPosition != position) {
            mPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public TabVh onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each tab is a plain TextView that fills the list width, with 10dp of padding above and
        // below.
        TextView tab = new TextView(mContext);
        tab.setGravity(Gravity.CENTER);
        int padding = (int) SysRes.getDpDimen(mContext, 10);
        tab.setPadding(0, padding, 0, padding);
        tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TabVh(tab);
    }

    @Override
    public void onBindViewHolder(final TabVh holder, int position) {
        TextView tab = (TextView) holder.itemView;
        tab.setText(TITLES[position]);
        tab.setTextColor(position == mPosition ? COLOR_SELECTED : COLOR_NORMAL);
        tab.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Clicking the tab that is already selected skips the redraw but still calls the
                // listener: with tab 2 selected, a tap on it reports 2 again.
                setPosition(holder.getAdapterPosition());
                if (mOnItemClickListener != null) {
                    // Reports mPosition, which setPosition has just set to the clicked tab.
                    mOnItemClickListener.onItemClick(mPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }

    static class TabVh extends RecyclerView.ViewHolder {
        TabVh(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
