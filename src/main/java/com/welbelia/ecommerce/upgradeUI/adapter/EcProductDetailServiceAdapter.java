/*
 * Lists the service labels of a product detail page, one text item per entry, read directly from
 * the caller's list.
 */
package com.welbelia.ecommerce.upgradeUI.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.ecommerce.R;

import java.util.List;

/**
 * 商品详情页的服务标签（自营、货到付款、网上付款等）
 */
public class EcProductDetailServiceAdapter extends RecyclerView.Adapter<EcProductDetailServiceAdapter.ServiceVh> {

    private final Context mContext;
    /**
     * Kept by reference, not copied, so changes the caller makes show after a notify call.
     */
    private final List<String> mServices;

    public EcProductDetailServiceAdapter(Context context, List<String> services) {
        mContext = context;
        mServices = services;
    }

    @Override
    public ServiceVh onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of ec_item_spec_text must be a TextView, because binding casts itemView to one.
        return new ServiceVh(LayoutInflater.from(mContext).inflate(R.layout.ec_item_spec_text, parent, false));
    }

    @Override
    public void onBindViewHolder(ServiceVh holder, int position) {
        ((TextView) holder.itemView).setText(mServices.get(position));
    }

    @Override
    public int getItemCount() {
        return mServices.size();
    }

    static class ServiceVh extends RecyclerView.ViewHolder {
        ServiceVh(View itemView) {
            super(itemView);
        }
    }
}
