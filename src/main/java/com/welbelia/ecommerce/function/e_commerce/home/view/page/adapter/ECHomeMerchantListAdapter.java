/*
 * Adapts BaseLoadMoreRecyclerAdapter for the home merchant list: position-based view types pick
 * between a merchant row and a text footer. Merchant rows are built in onBindItemViewHolder with
 * one inflated child view per product. Clicks on the shop header or a product image go to the
 * single OnItemClickListener. The footer flags come from setHasMoreDataAndFooter, which the
 * adapter mirrors so it can choose the footer row and its text.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.home.model.bean.MerchantProduct4Home;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.github.captain_miao.recyclerviewutils.BaseLoadMoreRecyclerAdapter;

/**
 * 商城首页的商户列表：每行为商户（图标、名称）与其几件商品；列表末尾显示“加载中”或“没有更多”
 */
public class ECHomeMerchantListAdapter extends BaseLoadMoreRecyclerAdapter<MerchantProduct4Home, ECHomeMerchantListAdapter.MerchantVh> {

    /**
     * Merchant rows use view type 0; only the footer uses this value.
     */
    private static final int TYPE_FOOTER = 1;

    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Empty until the setters are called, so the footer shows blank text by default.
     */
    private String mFooterLoadingString = "";
    private String mFooterNoMoreDataString = "";
    private boolean mHasMoreData;
    private boolean mHasFooter;

    public ECHomeMerchantListAdapter(Context context) {
        mContext = context;
    }

    public ECHomeMerchantListAdapter setFooterLoadingShowStringResource(String text) {
        mFooterLoadingString = text;
        return this;
    }

    public ECHomeMerchantListAdapter setFooterNoMoreDataShowStringResource(String text) {
        mFooterNoMoreDataString = text;
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void setHasMoreDataAndFooter(boolean hasMoreData, boolean hasFooter) {
        super.setHasMoreDataAndFooter(hasMoreData, hasFooter);
        // Kept here as well so getItemViewType and the footer binding can read them.
        mHasMoreData = hasMoreData;
        mHasFooter = hasFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last adapter position can be the footer, and only while mHasFooter is true;
        // with the footer off every position is a merchant row.
        if (mHasFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The footer is a plain centered, full-width TextView built in code, so no layout file
            // is needed.
            TextView footer = new TextView(mContext);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterVh(footer);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer text follows mHasMoreData: the loading string while more pages are expected,
        // otherwise the no-more-data string.
        if (holder instanceof FooterVh) {
            ((TextView) holder.itemView).setText(mHasMoreData ? mFooterLoadingString : mFooterNoMoreDataString);
            return;
        }
        // Every non-footer holder came from onCreateItemViewHolder, so this cast holds.
        onBindItemViewHolder((MerchantVh) holder, position);
    }

    @Override
    public MerchantVh onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MerchantVh(LayoutInflater.from(mContext).inflate(R.layout.ec_item_home_merchant, parent, false));
    }

    @Override
    public void onBindItemViewHolder(MerchantVh holder, int position) {
        final MerchantProduct4Home merchant = getItem(position);
        holder.mNameTv.setText(merchant.getShopName());
        new ImageBuilder().setDefaultImageRes(R.drawable.ec_loading_bg_cn_1_1).display(holder.mLogoIv, merchant.getShopLogo());
        holder.mShopLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (mOnItemClickListener != null) {
                    // The shop id is turned into a String for the listener, and the shop name goes
                    // in the sponsor slot.
                    mOnItemClickListener.onItemViewClick(String.valueOf(merchant.getShopId()), merchant.getShopName());
                }
            }
        });
        // Holders are reused, so product views left from an earlier merchant must be removed
        // before adding this one's.
        holder.mProductsLl.removeAllViews();
        // Sets the price unit on PriceUtils before any price in this row is formatted.
        PriceUtils.setmPriceUnit(ECommerce.getInstance().getPriceUnitPositive());
        // getProductList never returns null, so a merchant without products gets an empty product
        // area.
        for (final MerchantProduct4Home.Product product : merchant.getProductList()) {
            View productView = LayoutInflater.from(mContext).inflate(R.layout.ec_item_home_product, holder.mProductsLl, false);
            ImageView imageIv = (ImageView) productView.findViewById(R.id.imageIv_ec_item_home_product);
            ((TextView) productView.findViewById(R.id.nameTv_ec_item_home_product)).setText(product.getProductName());
            ((TextView) productView.findViewById(R.id.priceTv_ec_item_home_product)).setText(PriceUtils.getPriceString2show(product.getPrice()));
            new ImageBuilder().setDefaultImageRes(R.drawable.ec_loading_bg_cn_1_1).display(imageIv, product.getLogoImage());
            // Only the product image is clickable, and it reports the product id.
            imageIv.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onProductImgClick(product.getProductId());
                    }
                }
            });
            holder.mProductsLl.addView(productView);
        }
    }

    static class MerchantVh extends RecyclerView.ViewHolder {
        final View mShopLl;
        final ImageView mLogoIv;
        final TextView mNameTv;
        final LinearLayout mProductsLl;

        MerchantVh(View itemView) {
            super(itemView);
            mShopLl = itemView.findViewById(R.id.shopLl_ec_item_home_merchant);
            mLogoIv = (ImageView) itemView.findViewById(R.id.logoIv_ec_item_home_merchant);
            mNameTv = (TextView) itemView.findViewById(R.id.nameTv_ec_item_home_merchant);
            mProductsLl = (LinearLayout) itemView.findViewById(R.id.productsLl_ec_item_home_merchant);
        }
    }

    static class FooterVh extends RecyclerView.ViewHolder {
        FooterVh(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives shop header clicks and product image clicks; clicks are ignored while no listener
     * is set.
     */
    public interface OnItemClickListener {
        /**
         * @param merchantId 商户 Id
         * @param sponsor    商户名称
         */
        void onItemViewClick(String merchantId, String sponsor);

        void onProductImgClick(long productId);
    }
}
