/*
 * Adapter that shows points-mall vouchers in the shared voucher item layout, reusing recycled
 * rows. Each bind fills the points price, name, range and validity, hides the layout's overdue,
 * offline and use views, and loads the logo. It also sets a click listener that passes that row's
 * voucher to the caller's Listener.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.points_mall.bean.PointsMallVoucherBean;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

/**
 * 积分商城的代金券：名称、所需积分、范围与有效期；点击交给 Listener
 */
public class PointsMallGVAV2 extends BaseAdapter {

    private final Context mContext;
    /**
     * The caller's list is stored by reference, so its later changes show after
     * notifyDataSetChanged.
     */
    private final ArrayList<PointsMallVoucherBean> mVouchers;
    private final Listener mListener;

    public PointsMallGVAV2(Context context, ArrayList<PointsMallVoucherBean> vouchers, Listener listener) {
        mContext = context;
        mVouchers = vouchers;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mVouchers.size();
    }

    @Override
    public PointsMallVoucherBean getItem(int position) {
        return mVouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mVouchers.get(position).getVoucherId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered; otherwise inflates a new one without
        // attaching it, as AdapterView requires.
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_ec_voucher, parent, false);
        final PointsMallVoucherBean voucher = getItem(position);
        ((TextView) view.findViewById(R.id.voucher_price_rmb)).setText("");
        ((TextView) view.findViewById(R.id.item_ec_voucher_price)).setText(mContext.getString(R.string.ec_text_points, voucher.getPoint()));
        ((TextView) view.findViewById(R.id.item_ec_voucher_usable_condition)).setText(voucher.getVoucherName());
        ((TextView) view.findViewById(R.id.item_ec_voucher_usable_range)).setText(voucher.getRangeName());
        ((TextView) view.findViewById(R.id.item_ec_voucher_validity)).setText(voucher.getExpirationDate());
        // Hidden on every bind, whether the row is new or recycled, since this adapter shows none
        // of them.
        view.findViewById(R.id.item_ec_voucher_overdue).setVisibility(View.GONE);
        view.findViewById(R.id.offline_image).setVisibility(View.GONE);
        view.findViewById(R.id.tvUse).setVisibility(View.GONE);
        new ImageBuilder().display((ImageView) view.findViewById(R.id.ivVoucherLogo), voucher.getVoucherLogo());
        // A new listener is set on each bind so a recycled row reports the voucher at its current
        // position, not the one it showed before.
        view.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                mListener.itemClick(voucher);
            }
        });
        return view;
    }

    /**
     * Callers subclass it to receive the tapped voucher.
     */
    public static abstract class Listener {
        public abstract void itemClick(PointsMallVoucherBean bean);
    }
}
