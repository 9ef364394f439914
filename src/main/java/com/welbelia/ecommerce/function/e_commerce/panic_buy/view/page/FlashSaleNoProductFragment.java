/*
 * Flash-sale page used when no sale products are available. It reuses FlashSaleRuleFragment and
 * supplies the notice rule type, so the parent shows the sale notice from GetGoShopRule. The
 * Builder has no state, so its Parcelable methods write and read nothing.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleInterfaces;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleFragmentBuilder;

/**
 * 现在没有抢购商品：显示抢购的预告（GetGoShopRule，规则类型 2）
 */
public class FlashSaleNoProductFragment extends FlashSaleRuleFragment {

    public static final String PAGE_TAG = FlashSaleNoProductFragment.class.getSimpleName();

    /**
     * The parent fragment calls this to decide which rule to request.
     */
    @Override
    protected String getRuleType() {
        return FlashSaleInterfaces.RULE_TYPE_FLASH_SALE_NOTICE;
    }

    /**
     * The Builder holds no fields, so every instance creates the same page.
     */
    public static class Builder extends FlashSaleFragmentBuilder<FlashSaleNoProductFragment> implements Parcelable {

        public Builder() {
        }

        @Override
        public FlashSaleNoProductFragment create() {
            return new FlashSaleNoProductFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Nothing was written, so nothing is read; if a field is added, writeToParcel and this
         * constructor must handle it in the same order.
         */
        protected Builder(Parcel in) {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The CREATOR rebuilds a Builder from a Parcel through the protected constructor, as
         * Parcelable requires.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
