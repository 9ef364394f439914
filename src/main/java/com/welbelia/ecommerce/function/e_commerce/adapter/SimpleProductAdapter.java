/*
 * Binds one merchant's products in an order as rows showing the name, spec, unit price and
 * quantity. It also shows a state label when the merchant is flagged as having off-shelf or
 * sold-out items and this product's inventory matches that state. Both flags describe the merchant
 * as a whole, while the per-product inventory value decides which rows get a label.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartProductBean;
import com.welbelia.mainland.publibs.helper.PriceUtils;

import java.util.ArrayList;

/**
 * 订单中一个商户的商品：名称、规格、单价与数量；售罄或下架的商品另外标明
 */
public class SimpleProductAdapter extends RecyclerView.Adapter<SimpleProductAdapter.ProductVh> {

    private final Context mContext;
    private final ArrayList<ShopCartProductBean> mProducts;
    /**
     * If false, products with inventory 0 show no sold-out label.
     */
    private final boolean mIsOutOfStock;
    /**
     * If false, products with inventory -1 show no off-shelf label.
     */
    private final boolean mIsOffTheShelf;

    /**
     * @param isOutOfStock  商户的商品中有售罄的
     * @param isOffTheShelf 商户的商品中有下架的
     */
    public SimpleProductAdapter(Context context, ArrayList<ShopCartProductBean> products, boolean isOutOfStock, boolean isOffTheShelf) {
        mContext = context;
        mProducts = products;
        mIsOutOfStock = isOutOfStock;
        mIsOffTheShelf = isOffTheShelf;
    }

    @Override
    public ProductVh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductVh(LayoutInflater.from(mContext).inflate(R.layout.ec_item_simple_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductVh holder, int position) {
        ShopCartProductBean product = mProducts.get(position);
        holder.mNameTv.setText(product.getProductName());
        holder.mSpecTv.setText(product.getSpecName());
        // Sets the currency unit on the shared PriceUtils before formatting the price.
        PriceUtils.setmPriceUnit(ECommerce.getInstance().getPriceUnitPositive());
        holder.mPriceTv.setText(PriceUtils.getPriceString2show(product.getPrice()));
        // Uses the ec_text_quantity format string with the quantity as its single argument.
        holder.mQuantityTv.setText(mContext.getString(R.string.ec_text_quantity, product.getQuantity()));
        // Inventory -1 means off the shelf. This case is tested first, so a product reported as
        // off shelf is never labelled sold out.
        if (mIsOffTheShelf && product.getInventory() == -1) {
            holder.mStateTv.setVisibility(View.VISIBLE);
            holder.mStateTv.setText(R.string.ec_text_off_shelf);
        } else if (mIsOutOfStock && product.getInventory() == 0) {
            holder.mStateTv.setVisibility(View.VISIBLE);
            holder.mStateTv.setText(R.string.ec_text_sold_out);
        } else {
            // Hidden explicitly so that a recycled row does not keep the label from an earlier
            // product.
            holder.mStateTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    static class ProductVh extends RecyclerView.ViewHolder {
        final TextView mNameTv;
        final TextView mSpecTv;
        final TextView mStateTv;
        final TextView mPriceTv;
        final TextView mQuantityTv;

        ProductVh(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.nameTv_ec_item_simple_product);
            mSpecTv = (TextView) itemView.findViewById(R.id.specTv_ec_item_simple_product);
            mStateTv = (TextView) itemView.findViewById(R.id.stateTv_ec_item_simple_product);
            mPriceTv = (TextView) itemView.findViewById(R.id.priceTv_ec_item_simple_product);
            mQuantityTv = (TextView) itemView.findViewById(R.id.quantityTv_ec_item_simple_product);
        }
    }
}
