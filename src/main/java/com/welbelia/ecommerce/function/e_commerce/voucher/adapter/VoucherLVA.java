/*
 * Fills item_ec_voucher rows in a plain ListView with a voucher's currency unit, price, name,
 * range, expiry text and logo. On every row it hides the overdue mark, the use button and the
 * offline image.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.List;

/**
 * 可选的代金券：金额、使用条件、范围与有效期
 */
public class VoucherLVA extends ArrayAdapter<VoucherBean> {

    public VoucherLVA(Context context, List<VoucherBean> vouchers) {
        super(context, R.layout.item_ec_voucher, vouchers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one, instead of inflating a new view.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_ec_voucher, parent, false);
        VoucherBean voucher = getItem(position);
        ((TextView) view.findViewById(R.id.voucher_price_rmb)).setText(ECommerce.getInstance().getPriceUnitPositive());
        ((TextView) view.findViewById(R.id.item_ec_voucher_price)).setText(String.format("%.2f", voucher.getVoucherPrice()));
        ((TextView) view.findViewById(R.id.item_ec_voucher_usable_condition)).setText(voucher.getVoucherName());
        ((TextView) view.findViewById(R.id.item_ec_voucher_usable_range)).setText(voucher.getRangeName());
        ((TextView) view.findViewById(R.id.item_ec_voucher_validity)).setText(voucher.getExpirationDate());
        // These three views are hidden on every bind, so a recycled row never keeps them visible.
        view.findViewById(R.id.item_ec_voucher_overdue).setVisibility(View.GONE);
        view.findViewById(R.id.tvUse).setVisibility(View.GONE);
        view.findViewById(R.id.offline_image).setVisibility(View.GONE);
        // Loads the voucher's logo URL into the row through ImageBuilder.
        new ImageBuilder().display((ImageView) view.findViewById(R.id.ivVoucherLogo), voucher.getVoucherLogo());
        return view;
    }
}
