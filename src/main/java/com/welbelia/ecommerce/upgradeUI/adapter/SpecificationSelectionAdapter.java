/*
 * Shows the text options of one spec in a RecyclerView and tracks a single selected position.
 * Binding marks the selected row and colors its text. A click moves the selection, redraws every
 * row so the previous one loses its color, then reports the new position to the listener.
 */
package com.welbelia.ecommerce.upgradeUI.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.bean.InventoryChildObj;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

/**
 * 规格的选项（文字）：选中的一项以强调色显示，点击换选并交给 OnItemClickListener
 */
public class SpecificationSelectionAdapter extends RecyclerView.Adapter<SpecificationSelectionAdapter.SpecVh> {

    /**
     * Text colors for the selected option and for all other options.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#E60012");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final Context mContext;
    private final ArrayList<InventoryChildObj> mSpecs;
    /**
     * Position of the selected option. At -1 it matches no row, so every row shows the normal
     * color.
     */
    private int mSelectedPosition;
    private OnItemClickListener mOnItemClickListener;

    /**
     * @param selectedPosition 选中的位置；-1 为未选
     */
    public SpecificationSelectionAdapter(Context context, ArrayList<InventoryChildObj> specs, int selectedPosition) {
        mContext = context;
        mSpecs = specs;
        mSelectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public SpecVh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpecVh(LayoutInflater.from(mContext).inflate(R.layout.ec_item_spec_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final SpecVh holder, int position) {
        TextView specTv = (TextView) holder.itemView;
        specTv.setText(mSpecs.get(position).getSpecName());
        // Sets both the selected state, which the layout can style, and the text color.
        boolean selected = position == mSelectedPosition;
        specTv.setSelected(selected);
        specTv.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Reads the position at click time instead of the bound one, since rows can move
                // after binding.
                mSelectedPosition = holder.getAdapterPosition();
                // Redraws all rows, because the row of the previous selection must also lose its
                // color.
                notifyDataSetChanged();
                // Without a listener the selection still changes on screen.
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
        SpecVh(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
