/*
 * Builds the order confirmation list with one row per merchant group. Each row is a
 * ShopCartOrderItemCcv that receives its group, the shared real-price TextView and the change
 * listener. It also receives the vouchers at the same index, which lets rows update the total
 * payable. The adapter keeps references to the caller's lists rather than copies.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.Cart.ShopCartOrderConfirmationFragment;
import com.welbelia.ecommerce.function.e_commerce.Cart.ShopCartOrderItemCcv;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartBeanGroup;
import com.welbelia.ecommerce.function.e_commerce.bean.VoucherUseCount;

import java.util.ArrayList;

/**
 * 订单确认页：每个商户一行（{@link ShopCartOrderItemCcv}），带该商户可用的代金券
 */
public class ShopCartOrderAdapter extends RecyclerView.Adapter<ShopCartOrderAdapter.OrderVh> {

    private final Context mContext;
    private final ArrayList<ShopCartBeanGroup> mGroups;
    private final TextView mRealPriceTv;
    private final ShopCartOrderConfirmationFragment.RealPayChangeListener mRealPayChangeListener;
    /**
     * Index i holds the vouchers for mGroups index i; the list may be shorter than mGroups or
     * null.
     */
    private final ArrayList<VoucherUseCount> mVoucherUseCounts;

    /**
     * @param voucherUseCounts 各商户可用的代金券，与 groups 同序；尚未取得时为空
     */
    public ShopCartOrderAdapter(Context context, ArrayList<ShopCartBeanGroup> groups, TextView realPriceTv,
                                ShopCartOrderConfirmationFragment.RealPayChangeListener realPayChangeListener, ArrayList<VoucherUseCount> voucherUseCounts) {
        mContext = context;
        mGroups = groups;
        mRealPriceTv = realPriceTv;
        mRealPayChangeListener = realPayChangeListener;
        mVoucherUseCounts = voucherUseCounts;
    }

    @Override
    public OrderVh onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the root view of ec_item_shop_cart_order to be a ShopCartOrderItemCcv,
        // or this throws ClassCastException.
        return new OrderVh((ShopCartOrderItemCcv) LayoutInflater.from(mContext).inflate(R.layout.ec_item_shop_cart_order, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderVh holder, int position) {
        // Passes null when there is no voucher list or it has no entry for this row yet. For
        // example, with 3 groups and 1 voucher entry, rows 1 and 2 get null.
        VoucherUseCount voucherUseCount = mVoucherUseCounts != null && position < mVoucherUseCounts.size() ? mVoucherUseCounts.get(position) : null;
        // Every row also receives the whole group list, not just its own group, along with the
        // shared price view and listener.
        holder.mItemCcv.initView(position, mGroups.get(position), mContext, mRealPriceTv, mRealPayChangeListener, voucherUseCount, mGroups);
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    static class OrderVh extends RecyclerView.ViewHolder {
        final ShopCartOrderItemCcv mItemCcv;

        OrderVh(ShopCartOrderItemCcv itemView) {
            super(itemView);
            mItemCcv = itemView;
        }
    }
}
