/*
 * Binds a list of merchant pay ways into rows and tracks one chosen row. setData replaces the
 * whole list and redraws. Each bind fills the name, tips, rate tips, logo and status label, and
 * ticks the check box only on the row stored in mPosition. Tapping a row or its check box selects
 * it only when its status is 1: the tap records the position, tells the listener, then redraws
 * every row so just one box stays ticked.
 */
package com.welbelia.fun.PayView.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welbelia.fun.PayView.R;
import com.welbelia.fun.PayView.other.model.bean.MerchantPayWayBean;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 通用支付列表适配器
 */
public class PayAdapter extends RecyclerView.Adapter<PayAdapter.RecyclerHolder> {
    /**
     * Adapter-owned copy of the data; setData clears and refills it rather than keeping the
     * caller's list.
     */
    private List<MerchantPayWayBean> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Selected row index, where -1 means none, so no box is ticked until a selectable row is
     * tapped. setData leaves this value unchanged.
     */
    private int mPosition = -1;


    public int getPosition() {
        return mPosition;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public PayAdapter(Context mContext) {
        this.mContext = mContext;
    }


    public void setOnItemClickListener(PayAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * A null list leaves the adapter empty instead of failing.
     */
    public void setData(List<MerchantPayWayBean> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pay_h5_item_layout, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, final int position) {


        holder.name.setText(dataList.get(position).getShowName());

        holder.showTips.setText(dataList.get(position).getShowTips());

        // Null or empty tips hide the line with GONE, so it takes no space instead of leaving a
        // blank gap.
        if (TextUtils.isEmpty(dataList.get(position).getShowTips())) {
            holder.showTips.setVisibility(View.GONE);
        } else {
            holder.showTips.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(dataList.get(position).getRateShowTips())) {
            holder.rateShowTips.setVisibility(View.GONE);
        } else {
            holder.rateShowTips.setVisibility(View.VISIBLE);
            holder.rateShowTips.setText(dataList.get(position).getRateShowTips());
        }

        // Because every click redraws all rows, exactly one box ends up ticked: the row whose
        // index equals mPosition.
        holder.mCheckBox.setChecked(mPosition == position);


        // The same placeholder image is used while loading, on failure and for an empty logo
        // address.
        new ImageBuilder().setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(holder.iv, dataList.get(position).getLogo());

        // With status 1, the label shows only for pay way id 3; any other status always shows it.
        // For example, status 1 with id 2 hides it, and status 0 with id 2 shows it. INVISIBLE
        // keeps the label's space, so the row layout does not shift.
        if (dataList.get(position).getStatus() == 1) {
            if (dataList.get(position).getPayWayId() == 3) {
                holder.soon.setVisibility(View.VISIBLE);
            } else {
                holder.soon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.soon.setVisibility(View.VISIBLE);
        }
        // Restores full opacity on every bind, because RecyclerView reuses holders across rows.
        holder.itemView.setAlpha(1f);

        // The listener keeps the position from bind time. On a row whose status is not 1, a tap
        // still redraws but changes no selection and fires no callback.
        holder.ry.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                if (dataList.get(position).getStatus() == 1) {
                    mPosition = position;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
                notifyDataSetChanged();
            }
        });

        // The box is always enabled, so taps on rows that cannot be selected still reach the
        // listener below and are ignored there.
        holder.mCheckBox.setEnabled(true);
        holder.mCheckBox.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (dataList.get(position).getStatus() == 1) {
                    mPosition = position;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the row's child views once at creation, so later binds skip repeated lookups.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {
        RelativeLayout ry;
        ImageView iv;
        TextView name;
        TextView soon;
        TextView showTips;
        TextView rateShowTips;
        CheckBox mCheckBox;

        private RecyclerHolder(View itemView) {
            super(itemView);

            ry = itemView.findViewById(R.id.merchant_pay_ry);
            iv = itemView.findViewById(R.id.merchant_pay_iv);
            name = itemView.findViewById(R.id.merchant_pay_name);
            soon = itemView.findViewById(R.id.merchant_pay_soon);
            showTips = itemView.findViewById(R.id.merchant_pay_show_tips);
            rateShowTips = itemView.findViewById(R.id.merchant_pay_rate_show_tips);
            mCheckBox = itemView.findViewById(R.id.mCheckBox);

        }
    }
}
