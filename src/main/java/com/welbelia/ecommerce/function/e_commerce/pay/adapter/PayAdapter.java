/*
 * Shows a merchant's payment methods as RecyclerView rows with a name, an optional tip, a logo and
 * a "soon" label. Rows arrive through setData and a click callback through setOnItemClickListener.
 * onBindViewHolder builds each row from its bean and forwards debounced row clicks only for beans
 * whose status is 1. Rows are copied into the adapter's own list, so later changes to the caller's
 * list are not shown until setData runs again.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.pay.other.model.bean.MerchantPayWayBean;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Ui适配器
 */

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.RecyclerHolder> {

    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 until setData supplies rows.
     */
    private List<MerchantPayWayBean> dataList = new ArrayList<>();

    public PayAdapter(Context context) {
        mContext = context;
    }

    // 绑定点击接口
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    // 设置数据
    public void setData(List<MerchantPayWayBean> datas) {
        // A null argument is ignored and the current rows stay on screen, while an empty list
        // clears them.
        if (datas != null) {
            dataList.clear();
            dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.merchant_pay_item_layout, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerHolder holder, final int position) {
        holder.name.setText(dataList.get(position).getShowName());
        holder.showTips.setText(dataList.get(position).getShowTips());
        // Both branches set visibility because holders are reused, so a holder hidden for an empty
        // tip would otherwise stay hidden when rebound to a row that has a tip.
        if (TextUtils.isEmpty(dataList.get(position).getShowTips()))
        {
            holder.showTips.setVisibility(View.GONE);
        }
        else
        {
            holder.showTips.setVisibility(View.VISIBLE);
        }

        // The same drawable is shown while loading, on failure and when the logo URI is empty.
        new ImageBuilder().setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(holder.iv, dataList.get(position).getLogo());

        // Status 1 with payWayId 3 shows the label, and status 1 with any other id hides it. Any
        // other status shows it. INVISIBLE keeps the label's space in the layout.
        if (dataList.get(position).getStatus() == 1) {
            if(dataList.get(position).getPayWayId() == 3){
                holder.soon.setVisibility(View.VISIBLE);
            }else{
                holder.soon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.soon.setVisibility(View.VISIBLE);
        }

        // 绑定点击事件
        holder.ry.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();

                // Rows whose status is not 1 are dropped, and so are clicks made before a listener
                // is set. A status 1 row with payWayId 3 still reaches the listener even though
                // its label shows.
                if (dataList.get(position).getStatus() == 1 && onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        RelativeLayout ry;
        ImageView iv;
        TextView name;
        TextView soon;
        TextView showTips;

        private RecyclerHolder(View view) {
            super(view);
            ry = (RelativeLayout) view.findViewById(R.id.merchant_pay_ry);
            iv = (ImageView) view.findViewById(R.id.merchant_pay_iv);
            name = (TextView) view.findViewById(R.id.merchant_pay_name);
            soon = (TextView) view.findViewById(R.id.merchant_pay_soon);
            showTips = (TextView) view.findViewById(R.id.merchant_pay_show_tips);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
