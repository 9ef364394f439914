/*
 * Implements ECommerce.EcPageStarter by routing each request to a mall page: some open through a
 * fragment builder's displayInActivity, some through ECommerceActivity or FlashSaleActivity
 * builders, and the voucher list through Voucher.gotoMyVoucher. Product detail goes through
 * ECommerceActivity.startProductDetail, and product class ends in
 * ECommerceActivity.startProductClassPage, which only calls ECommerce.showPageUnavailable.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.home.view.page.ECHomeFragment;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.MerchantProductListFragment;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.page.EcFavoriteFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleActivity;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.FlashSalePagerFrgment;
import com.welbelia.ecommerce.function.e_commerce.voucher.Voucher;

/**
 * 打开商城页面（由 {@link ECommerce} 按类名载入）
 */
public class EcPageStarterImpl implements ECommerce.EcPageStarter {

    @Override
    public void displayECHome(Context context) {
        new ECHomeFragment.Builder().displayInActivity(context);
    }

    @Override
    public void displayFlashSale(Context context, String actionSource) {
        // actionSource goes into the pager fragment's builder, which FlashSaleActivity's builder
        // carries to the new activity.
        new FlashSaleActivity.ABuilder(context, FlashSalePagerFrgment.PAGE_TAG)
                .setFlashSalePagerFragmentBuilder(new FlashSalePagerFrgment.Builder(actionSource))
                .displayActivity();
    }

    @Override
    public void displayMerchantDetail(Context context, long merchantId, int type, String actionSource) {
        // The numeric id becomes a decimal string, e.g. 42 becomes "42", with null as the
        // builder's second argument.
        new MerchantProductListFragment.Builder(String.valueOf(merchantId), null).displayInActivity(context);
    }

    @Override
    public void displayProductDetail(Context context, long productId, String actionSource) {
        ECommerceActivity.startProductDetail(context, productId, actionSource);
    }

    @Override
    public void displayMyVoucher(Context context, String actionSource) {
        // Opens the voucher list with 0 as its second argument.
        Voucher.gotoMyVoucher(context, 0, actionSource);
    }

    @Override
    public void displayFavourite(Context context) {
        new EcFavoriteFragment.Builder().displayInActivity(context);
    }

    @Override
    public void displayProductClass(Context context, int classType, String title) {
        ECommerceActivity.startProductClassPage(context, classType, title);
    }
}
