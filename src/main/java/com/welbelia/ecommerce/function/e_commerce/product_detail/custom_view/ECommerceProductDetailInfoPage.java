/*
 * Adapts a product-detail page view to the snap layout's page interface. It finds the page's
 * ECommerceProductDetailScrollView once and compares its scroll position with its content height
 * to report the bottom edge. The top is always reported as reached.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.custom_view;

import android.content.Context;
import android.view.View;

import com.welbelia.ecommerce.R;

public class ECommerceProductDetailInfoPage implements ECommerceProductDetailSnapPageLayout.McoySnapPage {

    private Context mContext;
    private View rootView = null;
    private ECommerceProductDetailScrollView mcoyScrollView = null;

    public ECommerceProductDetailInfoPage(Context context, View page) {
        mContext = context;
        this.rootView = page;
        // The page layout must contain scrollView_e_commerce of this exact type; otherwise this
        // cast fails, or isAtBottom later fails on a null view.
        mcoyScrollView = (ECommerceProductDetailScrollView) page.findViewById(R.id.scrollView_e_commerce);
    }

    /**
     * 对应McoySnapPage定义的getRootView方法，该方法需要返回每页的根布局。
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtBottom() {
        // True once the visible bottom reaches the first child's height, e.g. scrollY 500 + height
        // 800 = 1300 >= child height 1300. This needs the scroll view to have at least one child.
        if (mcoyScrollView.getScrollY() + mcoyScrollView.getHeight() >= mcoyScrollView
                .getChildAt(0).getMeasuredHeight()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isAtTop() {
        // Always true, so the snap layout sees this page as at its top whatever its scroll
        // position.
        return true;
    }
}
