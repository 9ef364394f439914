/*
 * Fills a grid cell for each product in the list with its image, name, price and, optionally, a
 * struck-through original price. The adapter reads the caller's list directly, so it must be
 * notified after that list changes. getView recycles convertView, and on every bind it resets the
 * price and original-price views, so a reused cell never shows another product's values.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;

/**
 * 商品的格子：图片、名称、售价与原价（划线）
 */
public class ProductListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<ProductObj> mProductList;
    /**
     * Even when true, a product's original price appears only if it is higher than the selling
     * price.
     */
    private final boolean mShowOriginalPrice;

    /**
     * @param showOriginalPrice 是否显示（高于售价的）原价
     */
    public ProductListAdapter(Context context, ArrayList<ProductObj> productList, boolean showOriginalPrice) {
        mContext = context;
        mProductList = productList;
        mShowOriginalPrice = showOriginalPrice;
    }

    @Override
    public int getCount() {
        return mProductList.size();
    }

    @Override
    public ProductObj getItem(int position) {
        return mProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Gives the product id as the row id, not the position, so rows stay tied to their
        // products after the list is reordered.
        return mProductList.get(position).getProductId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates with parent but attachToRoot false, so the grid view can attach the cell itself
        // while the cell keeps its layout params.
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.ec_item_product, parent, false);
        ProductObj product = getItem(position);
        ImageView imageIv = (ImageView) view.findViewById(R.id.imageIv_ec_item_product);
        TextView nameTv = (TextView) view.findViewById(R.id.nameTv_ec_item_product);
        TextView priceTv = (TextView) view.findViewById(R.id.priceTv_ec_item_product);
        TextView originalPriceTv = (TextView) view.findViewById(R.id.originalPriceTv_ec_item_product);
        new ImageBuilder().setDefaultImageRes(R.drawable.ec_loading_bg_cn_1_1).display(imageIv, product.getLogoImage());
        nameTv.setText(product.getProductName());
        // Sets the currency unit on the shared PriceUtils before formatting; every formatting call
        // below uses that global unit.
        PriceUtils.setmPriceUnit(ECommerce.getInstance().getPriceUnitPositive());
        priceTv.setText(product.getPrice() == null ? "" : PriceUtils.getPriceString2show(product.getPrice()));
        // Shows the original price only when the flag is set, both prices are present and the
        // original is strictly greater. For example, 100 against 80 is shown, and 100 against 100
        // is hidden.
        boolean showOriginal = mShowOriginalPrice && product.getOriginalPrice() != null && product.getPrice() != null
                && product.getOriginalPrice().compareTo(product.getPrice()) > 0;
        // Visibility is set on every bind because recycled cells may still show the original price
        // from an earlier product.
        originalPriceTv.setVisibility(showOriginal ? View.VISIBLE : View.GONE);
        if (showOriginal) {
            originalPriceTv.setText(PriceUtils.getPriceString2show(product.getOriginalPrice()));
            originalPriceTv.setPaintFlags(originalPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return view;
    }
}
