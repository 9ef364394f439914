/*
 * Web page for merchant information, built on ECommerceWebFragment. The subclass supplies a rule
 * type and a title string resource, and the parent uses them to load and label the page. The
 * nested Builder creates the fragment and reports its page tag.
 */
package com.welbelia.ecommerce.function.e_commerce.merchant;

import android.content.Context;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.ECommerceWebFragment;

/**
 * 商户资讯（商城首页主题的第一项）：后台给出的商户招募与合作说明
 */
public class MerchantInformationFragment extends ECommerceWebFragment {

    public static final String PAGE_TAG = MerchantInformationFragment.class.getSimpleName();
    /**
     * The rule type handed to the parent web fragment through getRuleType.
     */
    public static final int RULE_TYPE_MERCHANT_INFORMATION = 32;

    @Override
    protected int getRuleType() {
        return RULE_TYPE_MERCHANT_INFORMATION;
    }

    @Override
    protected int getTitleRes() {
        return R.string.ec_title_merchant_information;
    }

    /**
     * The Builder creates a new fragment with no arguments, because the rule type and title come
     * from the overrides above.
     */
    public static class Builder extends ECommerceFragmentBuilder<MerchantInformationFragment> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public MerchantInformationFragment create() {
            return new MerchantInformationFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
